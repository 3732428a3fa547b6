package com.dalsaren.clashot;

import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.request.SetStartupAgreementsRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

import java.util.concurrent.atomic.AtomicReference;

/** Signs the app in as a new user of the test server, through the app's own requests. */
public final class TestUsers {
    private static int count;

    private TestUsers() {
    }

    /** A new user named prefix + a number, logged in; returns its id. */
    public static long signIn(String prefix) {
        String login = prefix + (++count) + System.nanoTime() % 100000;
        AtomicReference<Object> answer = new AtomicReference<>();
        App.getVolleyRequestManager().makeRequest(VolleyRequestManager.WebService.REGISTRATION)
                .response(LoginResponse.TYPE, answer::set).error(answer::set)
                .post(new RegistrationRequest(login, "secret1", login + "@example.org"), RegistrationRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        answer.set(null);
        App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(VolleyRequestManager.WebService.LOGIN)
                .response(LoginResponse.TYPE, answer::set).error(answer::set)
                .post(new LoginRequest(login, "secret1"), LoginRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        LoginResponse response = ((ResponseWrapper<LoginResponse>) answer.get()).data;
        App.getUserPreferences().putLoginInformation(response);
        // Accepted the membership agreement, past the one sign-out of a first start.
        answer.set(null);
        App.getVolleyRequestManager().makeRequest(VolleyRequestManager.WebService.SET_MEMBERSHIP_AGREEMENT)
                .response(BaseResponse.TYPE, answer::set).error(answer::set)
                .post(new SetStartupAgreementsRequest(), SetStartupAgreementsRequest.TYPE);
        TestApp.await(() -> answer.get() != null);
        App.getUserPreferences().setMobileAgree("1");
        App.getUserPreferences().setVersionWithVerification(true);
        return Long.parseLong(response.userId);
    }
}
