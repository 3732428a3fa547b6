package com.dalsaren.clashot;

import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Logs in through the app's own calls, as RegistrationFragment and LoginFragment do: REGISTRATION,
 * then LOGIN, whose answer goes into UserPreferences.putLoginInformation.
 */
public final class LogIn {

    private LogIn() {
    }

    public static void as(String login, String password) {
        // The first start of this app version signs out once (ClashotActivity.onCreate); a user
        // logs in after it.
        App.getUserPreferences().setVersionWithVerification(true);
        AtomicBoolean done = new AtomicBoolean();
        App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(WebService.LOGIN)
                .response(LoginResponse.TYPE, r -> {
                    App.getUserPreferences().putLoginInformation(r.data);
                    done.set(true);
                })
                .post(new LoginRequest(login, password), LoginRequest.TYPE);
        TestApp.await(done::get);
    }

    /** A new user, logged in; returns the login. */
    public static String newUser() {
        String login = "u" + UUID.randomUUID().toString().substring(0, 8);
        AtomicBoolean done = new AtomicBoolean();
        App.getVolleyRequestManager().<BaseResponse>makeRequest(WebService.REGISTRATION)
                .response(BaseResponse.TYPE, r -> done.set(true))
                .post(new RegistrationRequest(login, "secret-1", login + "@example.com"), RegistrationRequest.TYPE);
        TestApp.await(done::get);
        as(login, "secret-1");
        return login;
    }
}
