/*
 * The tutorial is tested to show on the first start of the main activity only. Finishing it on its
 * last page marks it as seen in the user preferences, so a second main activity starts no
 * tutorial.
 */
package com.dalsaren.clashot.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void theTutorialComesOnTheFirstStartOnly() {
        ClashotActivity first = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        // Intents with no component are the permission requests of the start, and they are passed
        // over until the tutorial intent.
        Intent started = shadowOf(first).getNextStartedActivity();
        while (started.getComponent() == null) { // the permission requests of the start
            started = shadowOf(first).getNextStartedActivity();
        }
        assertEquals(TutorialActivity.class.getName(), started.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
        ((ViewPager) tutorial.findViewById(R.id.tutorial_view_pager)).setCurrentItem(2);
        Button button = tutorial.findViewById(R.id.skip_button);
        assertEquals(tutorial.getString(R.string.start), button.getText().toString());
        button.performClick();
        assertTrue(tutorial.isFinishing());
        assertTrue(App.getUserPreferences().isTutorialInitialised());

        ClashotActivity next = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every intent that the second start queued is taken, and none may name TutorialActivity.
        for (Intent again = shadowOf(next).getNextStartedActivity(); again != null; again = shadowOf(next).getNextStartedActivity()) {
            assertTrue(again.getComponent() == null || !again.getComponent().getClassName().equals(TutorialActivity.class.getName()));
        }
    }
}
