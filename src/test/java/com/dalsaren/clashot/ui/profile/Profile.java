package com.dalsaren.clashot.ui.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dalsaren.clashot.LogIn;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.utils.BlockingOnClickListener;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

/** For the profile tests: the profile tab of a logged-in user, taps and the main looper. */
public final class Profile {

    private Profile() {
    }

    /**
     * ClashotActivity started (its first start signs out once), the user logged in as LoginFragment
     * does it, and the profile tab tapped.
     */
    public static ClashotActivity open(String login, String password) {
        ClashotActivity activity = Robolectric.buildActivity(ClashotActivity.class).setup().get();
        idle();
        LogIn.as(login, password);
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
