package com.dalsaren.clashot.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.TestApp;
import com.dalsaren.clashot.net.VolleyRequestManager;
import com.dalsaren.clashot.net.models.request.LoginRequest;
import com.dalsaren.clashot.net.models.request.RegistrationRequest;
import com.dalsaren.clashot.net.models.response.BaseResponse;
import com.dalsaren.clashot.net.models.response.LoginResponse;
import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** For the profile tests: a user logged in as the app's login does it, and the profile tab. */
public final class Profile {

    private Profile() {
    }

    /** The server's answer to a LOGIN: the LoginResponse, or null when it refuses. */
    public static LoginResponse ask(String login, String password) {
        return (LoginResponse) call(VolleyRequestManager.WebService.LOGIN, LoginResponse.TYPE, new LoginRequest(login, password), LoginRequest.TYPE);
    }

    /** Logs in through LOGIN and keeps the answer with UserPreferences.putLoginInformation. */
    public static LoginResponse login(String login, String password) {
        LoginResponse data = ask(login, password);
        App.getUserPreferences().putLoginInformation(data);
        return data;
    }

    /** A new user with a login of its own (the tests share one server), password "first-secret". */
    public static String register(String prefix) {
        String login = prefix + System.nanoTime() % 1000000000L;
        call(VolleyRequestManager.WebService.REGISTRATION, BaseResponse.TYPE,
                new RegistrationRequest(login, "first-secret", login + "@example.com"), RegistrationRequest.TYPE);
        return login;
    }

    /** A call of the app's request creator: the data of its answer, or null on an error. */
    public static Object call(VolleyRequestManager.WebService service, Type answerType, Object request, Type requestType) {
        AtomicReference<Object> answer = new AtomicReference<>();
        App.getVolleyRequestManager().makeRequest(service)
                .response(answerType, answer::set)
                .error(answer::set)
                .post(request, requestType);
        TestApp.await(() -> answer.get() != null);
        return answer.get() instanceof ResponseWrapper ? ((ResponseWrapper<?>) answer.get()).data : null;
    }

    /**
     * ClashotActivity started (its first start signs out once), the user logged in as LoginFragment
     * does it, and the profile tab tapped.
     */
    public static ClashotActivity open(String login, String password) {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        idle();
        login(login, password);
        activity.findViewById(R.id.btn_profile).performClick();
        idle();
        // What the start opened (the tutorial) is behind the tests' concern.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            idle();
        }
        return activity;
    }

    public static Fragment screen(ClashotActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.screenFragment);
    }

    /**
     * A user's tap: BlockingOnClickListener drops a tap within 500 ms of the last one on its
     * static clock, which outlives a test, so the last tap is forgotten first.
     */
    public static void tap(View view) {
        try {
            Field last = BlockingOnClickListener.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        idle();
    }

    /** Runs the main looper, and a second on for animations to end. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
