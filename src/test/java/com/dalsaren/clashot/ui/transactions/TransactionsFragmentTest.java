/*
 * Opens clara's transactions through the profile's statistics screen and checks the list. Position
 * 0 is a divider and three rows follow, newest first, where a credit shows as income and a
 * withdrawal as expense.
 */
package com.dalsaren.clashot.ui.transactions;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransactionsFragmentTest {

    @Test
    public void listsTheTransactionsNewestFirstWithCreditAsIncome() {
        ClashotActivity activity = Profile.open("clara", "clara-secret");
        Profile.tap(activity.findViewById(R.id.statisticsLabel));
        Profile.tap(Profile.screen(activity).getView().findViewById(R.id.transactionsButton));
        TransactionsFragment screen = (TransactionsFragment) Profile.screen(activity);
        ListView list = screen.getView().findViewById(R.id.listView);
        TestApp.await(() -> list.getAdapter().getCount() == 4); // the divider and three rows
        // Reaching the end of the list asks for the next page; after idling, the count must still
        // be 4.
        Profile.idle(); // the next page, asked for at the end of the list, is empty
        assertEquals(4, list.getAdapter().getCount());

        // Position 1 is the first row after the divider.
        Transaction newest = (Transaction) list.getAdapter().getItem(1);
        assertEquals("$ 70.00", newest.summ);
        assertEquals(activity.getString(R.string.income), newest.type);
        Transaction withdrawal = (Transaction) list.getAdapter().getItem(2);
        assertEquals("$ 20.00", withdrawal.summ);
        assertEquals(activity.getString(R.string.expense), withdrawal.type);
    }
}
