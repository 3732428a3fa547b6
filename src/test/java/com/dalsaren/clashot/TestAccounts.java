package com.dalsaren.clashot;

import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

import java.util.concurrent.atomic.AtomicReference;

/** New users of the shared server, made through the app's own requests. */
public final class TestAccounts {

    public static final String PASSWORD = "secret-7";

    private TestAccounts() {
    }

    /** Registers a new user (e-mail login@example.com, password PASSWORD) and returns its login. */
    public static String register(String prefix) {
        String login = prefix + System.nanoTime();
        AtomicReference<Object> answer = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<Object>>makeRequest(WebService.REGISTRATION)
                .response(ResponseWrapper.class, answer::set).error(answer::set)
                .post(new RegistrationRequest(login, PASSWORD, login + "@example.com"), RegistrationRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        if (!(answer.get() instanceof ResponseWrapper)) {
            throw new AssertionError(answer.get());
        }
        return login;
    }

    /** Logs the user in and keeps the login as the app does, before a screen is started. */
    public static LoginResponse logIn(String login, String password) {
        AtomicReference<Object> answer = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(WebService.LOGIN)
                .response(LoginResponse.TYPE, answer::set).error(answer::set)
                .post(new LoginRequest(login, password), LoginRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        LoginResponse response = ((ResponseWrapper<LoginResponse>) answer.get()).data;
        App.getUserPreferences().putLoginInformation(response);
        // Not the first start of this version, which signs out once.
        App.getUserPreferences().setVersionWithVerification(true);
        return response;
    }
}
