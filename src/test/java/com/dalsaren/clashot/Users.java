package com.dalsaren.clashot;

import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.MultiFollowRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Users for the tests, made and logged in through the app's own calls, as LoginFragment does. */
public final class Users {
    private static final AtomicInteger COUNT = new AtomicInteger();

    private Users() {
    }

    /** Registers a user with a unique login (prefix, a number; password "secret1"); returns {id, login}. */
    public static String[] register(String prefix) {
        String login = prefix + COUNT.incrementAndGet() + "_" + System.nanoTime() % 100000;
        AtomicReference<Map<String, String>> done = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<Map<String, String>>>makeRequest(WebService.REGISTRATION)
                .response(new TypeToken<ResponseWrapper<Map<String, String>>>() { }.getType(), r -> done.set(r.data))
                .post(new RegistrationRequest(login, "secret1", login + "@example.org"), RegistrationRequest.TYPE);
        TestApp.await(() -> done.get() != null);
        return new String[] {done.get().get("user_id"), login};
    }

    /** Logs in and keeps the login as LoginFragment does. */
    public static LoginResponse login(String login, String password) {
        AtomicReference<LoginResponse> done = new AtomicReference<>();
        App.getVolleyRequestManager().<ResponseWrapper<LoginResponse>>makeRequest(WebService.LOGIN)
                .response(LoginResponse.TYPE, r -> done.set(r.data))
                .post(new LoginRequest(login, password), LoginRequest.TYPE);
        TestApp.await(() -> done.get() != null);
        App.getUserPreferences().putLoginInformation(done.get());
        return done.get();
    }

    /** The logged-in user follows these user ids. */
    public static void follow(String... userIds) {
        AtomicReference<Object> done = new AtomicReference<>();
        App.getVolleyRequestManager().<BaseResponse>makeRequest(WebService.FOLLOW_USER)
                .response(BaseResponse.TYPE, done::set).error(done::set)
                .post(new MultiFollowRequest(userIds), MultiFollowRequest.TYPE);
        TestApp.await(() -> done.get() != null);
    }
}
