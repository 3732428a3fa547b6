package com.dalsaren.clashot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.dalsaren.clashot.server.ClashotServer;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The App of the tests. It starts the server replacement once, on a free port, and points the app
 * at it before any class reads the host. Robolectric makes a new App for each test in the same
 * class loader, so the static bus would still hold the last test's App and screens: each test
 * starts with a new bus.
 */
public class TestApp extends App {

    private static final ClashotServer SERVER = ClashotServer.start(0);

    static {
        System.setProperty("clashot.host", SERVER.url());
    }

    public static ClashotServer server() {
        return SERVER;
    }

    /** Runs the main looper until the condition holds, as the app's answers come back there. */
    public static void await(BooleanSupplier condition) {
        if (!within(30000, condition)) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper until the condition holds or the time (ms) is up; tells which. */
    public static boolean within(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        // What the app keeps in statics would carry the last test's state: each test starts with
        // a new bus, no last click (its clock starts anew) and no FileProvider roots of an earlier
        // test's files folder.
        BUS = new Bus(ThreadEnforcer.ANY);
        ReflectionHelpers.setStaticField(BlockingOnClickListener.class, "mLastClickTime", Long.MIN_VALUE / 2);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // A device has an ANDROID_ID (the upload's udid); Robolectric's has none.
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        super.onCreate();
    }
}
