/*
 * Robolectric test of DataProvider's reports observable. A request that fails because the server
 * session ended emits an empty list. A later request, made after a new login, still emits its
 * reports on the same subscription.
 */
package com.dalsaren.clashot.ui.reports;

import static org.junit.Assert.assertEquals;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.ReportsTestUser;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.Report;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.ui.fragments.ReportsFragment.ReportsFilterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    @Test
    public void aFailedRequestGivesAnEmptyListAndLaterRequestsStillAnswer() throws Exception {
        LogIn.newUser();
        ReportsTestUser.sent("Kept on the server");
        DataProvider provider = new DataProvider();
        List<List<Report>> answers = new ArrayList<>();
        // Every emitted list is collected in order, so the first and second answers can be told
        // apart.
        provider.getReportsObservable().subscribe(answers::add);

        // The session ends on the server, so the next request fails.
        boolean[] loggedOut = {false};
        // The LOGOUT call ends the session on the server. The flag set in its callback marks when
        // that has happened.
        App.getVolleyRequestManager().<BaseResponse>makeRequest(VolleyRequestManager.WebService.LOGOUT)
                .response(BaseResponse.class, r -> loggedOut[0] = true).post();
        TestApp.await(() -> loggedOut[0]);
        provider.request(ReportsFilterType.ON_HOLD, 0);
        TestApp.await(() -> answers.size() == 1);
        // The failed request gives an empty list, not an error.
        assertEquals(0, answers.get(0).size());

        LogIn.newUser();
        ReportsTestUser.sent("Another user's report");
        // Same provider and same subscriber, now under a new user with one sent report. That
        // report must come as the second answer.
        provider.request(ReportsFilterType.ON_HOLD, 0);
        TestApp.await(() -> answers.size() == 2);
        assertEquals("Another user's report", answers.get(1).get(0).title);
    }
}
