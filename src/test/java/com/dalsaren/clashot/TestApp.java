package com.dalsaren.clashot;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.dalsaren.clashot.server.ClashotServer;
import com.dalsaren.clashot.utils.BlockingOnClickListener;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.lang.reflect.Field;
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
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void onCreate() {
        BUS = new Bus(ThreadEnforcer.ANY);
        // Likewise the last click time, which would block a new test's first clicks: each test
        // starts its clock anew.
        try {
            Field lastClick = BlockingOnClickListener.class.getDeclaredField("mLastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
            // FileProvider keeps the roots it found first, in an earlier test's files directory.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
    }
}
