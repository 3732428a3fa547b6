package com.dalsaren.clashot;

import com.dalsaren.clashot.net.VolleyRequestManager.WebService;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;

import java.lang.reflect.Type;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Logs in through the app's own calls, as RegistrationFragment and LoginFragment do: REGISTRATION,
 * then LOGIN, whose answer goes into UserPreferences.putLoginInformation.
 */
public final class LogIn {

    /** The password of the users that register makes. */
    public static final String PASSWORD = "secret-1";

    private LogIn() {
    }

    public static void as(String login, String password) {
        // The first start of this app version signs out once (ClashotActivity.onCreate); a user
        // logs in after it.
        App.getUserPreferences().setVersionWithVerification(true);
        App.getUserPreferences().putLoginInformation(ask(login, password));
    }

    /** A new user, logged in; returns the login. */
    public static String newUser() {
        String login = register();
        as(login, PASSWORD);
        return login;
    }

    /** A new user (password PASSWORD), not logged in; returns the login. */
    public static String register() {
        String login = "u" + UUID.randomUUID().toString().substring(0, 8);
        call(WebService.REGISTRATION, BaseResponse.TYPE, new RegistrationRequest(login, PASSWORD, login + "@example.com"), RegistrationRequest.TYPE);
        return login;
    }

    /** The server's answer to a LOGIN, kept nowhere: the LoginResponse, or null when it refuses. */
    public static LoginResponse ask(String login, String password) {
        return (LoginResponse) call(WebService.LOGIN, LoginResponse.TYPE, new LoginRequest(login, password), LoginRequest.TYPE);
    }

    /** A call of the app's request creator: the data of its answer, or null on an error. */
    public static Object call(WebService service, Type answerType, Object request, Type requestType) {
        AtomicReference<Object> answer = new AtomicReference<>();
        App.getVolleyRequestManager().makeRequest(service)
                .response(answerType, answer::set)
                .error(answer::set)
                .post(request, requestType);
        TestApp.await(() -> answer.get() != null);
        return answer.get() instanceof ResponseWrapper ? ((ResponseWrapper<?>) answer.get()).data : null;
    }
}
