/*
 * Checks that a login stored through putLoginInformation is read back by a new UserPreferences on
 * the same context, and that signOut leaves a new instance anonymous with an empty token.
 */
package com.dalsaren.clashot.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.SettingsLoadResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPreferencesTest {

    @Test
    public void aLoginIsKeptUntilSignOut() {
        LoginResponse login = new LoginResponse();
        login.login = "anna";
        login.email = "anna@example.org";
        login.userId = "17";
        login.token = "tok";
        login.salt = "salt";
        login.swfuSsid = "sid-1";
        login.country = "NO";
        // mobileAgreementAgree is set as the int 1 and read back through getMobileAgree as the
        // string "1".
        login.mobileAgreementAgree = 1;
        login.avatarUrl = Uri.parse("http://127.0.0.1/avatar.jpg");
        login.settings = new SettingsLoadResponse();
        App.getUserPreferences().putLoginInformation(login);

        // A new instance, as after a restart, reads the same user.
        UserPreferences restarted = new UserPreferences(App.app);
        assertTrue(restarted.isUserNotAnonymous());
        assertEquals("17", restarted.getUserId());
        assertEquals("tok", restarted.getToken());
        assertEquals("sid-1", restarted.getSid());
        assertEquals("1", restarted.getMobileAgree());
        assertEquals("NO", restarted.getUserCountry().getCode());
        assertEquals(Uri.parse("http://127.0.0.1/avatar.jpg"), restarted.getAvatar());

        // The sign-out is done on the restarted instance and checked on yet another new one, so
        // the cleared state is what was persisted and not only what one instance holds. After
        // sign-out the token reads as "" and not null.
        restarted.signOut(App.app);
        UserPreferences afterSignOut = new UserPreferences(App.app);
        assertFalse(afterSignOut.isUserNotAnonymous());
        assertEquals("", afterSignOut.getToken());
    }
}
