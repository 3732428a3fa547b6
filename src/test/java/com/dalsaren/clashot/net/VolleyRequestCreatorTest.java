/*
 * Tests requests built with VolleyRequestManager's makeRequest builder against the server that
 * TestApp starts. The response and error callbacks both write into the one field answer. Each test
 * waits on the main looper until answer is non-null and then checks which kind of object arrived.
 */
package com.dalsaren.clashot.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.dalsaren.clashot.App;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.auth.ErrorCode;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.SetStartupAgreementsRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.utils.ClashotUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestCreatorTest {

    /**
     * Holds whichever callback fired last, either a parsed response or a VolleyError. It is reset
     * to null before a second request, so the wait that follows sees the new answer.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /**
     * Posts a login for user "bob". Only the password changes between the tests, and the server's
     * answer differs accordingly.
     */
    private GsonRequest<ResponseWrapper<LoginResponse>> login(String password) {
        return App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(VolleyRequestManager.WebService.LOGIN)
                .response(LoginResponse.TYPE, answer::set)
                .error(answer::set)
                .post(new LoginRequest("bob", password), LoginRequest.TYPE);
    }

    @Test
    public void aLoginIsPostedToItsServiceAndItsAnswerParsed() throws Exception {
        GsonRequest<ResponseWrapper<LoginResponse>> request = login("bob-secret");
        // The login service resolves to the mobile API base URL followed by "authorization".
        assertEquals(ClashotUtils.clashotApiMobileUrl() + "authorization", request.getUrl());
        String body = new String(request.getBody(), "UTF-8");
        assertTrue(body, body.contains("json=") && body.contains("user_info=") && body.contains("app_version="));

        TestApp.await(() -> answer.get() != null);
        // The unchecked cast assumes the response callback fired. If the error callback fired
        // instead, the cast throws ClassCastException.
        LoginResponse login = ((ResponseWrapper<LoginResponse>) answer.get()).data;
        assertEquals("bob", login.login);

        // Signed with the token and salt of the login, a call of the user goes through.
        App.getUserPreferences().putLoginInformation(login);
        // Without this reset, the await below would return at once on the login answer still held.
        answer.set(null);
        App.getVolleyRequestManager().<BaseResponse>makeRequest(VolleyRequestManager.WebService.SET_MEMBERSHIP_AGREEMENT)
                .response(BaseResponse.TYPE, answer::set)
                .error(answer::set)
                .post(new SetStartupAgreementsRequest(), SetStartupAgreementsRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        // An error of 0 in the BaseResponse means the server accepted the call signed with this
        // login.
        assertEquals(0, ((BaseResponse) answer.get()).error);
    }

    @Test
    public void aServerErrorComesAsClashotError() {
        login("wrong-password");
        TestApp.await(() -> answer.get() != null);
        assertTrue(answer.get() instanceof VolleyError);
        // The cast assumes the VolleyError delivered is a ClashotError. Its error field must hold
        // INCORRECT_PASSWORD, and its text must not be empty.
        ClashotError error = (ClashotError) answer.get();
        assertEquals(ErrorCode.INCORRECT_PASSWORD, error.error);
        assertTrue(error.errorText.length() > 0);
    }
}
