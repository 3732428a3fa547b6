package com.dalsaren.clashot;

import com.dalsaren.clashot.utils.BlockingOnClickListener;

import java.lang.reflect.Field;

/**
 * BlockingOnClickListener keeps the time of the last click in a static field and drops a click
 * within 500 ms of it. Robolectric's clock starts anew with each test while the field lives on in
 * the same class loader, so a test forgets the clicks of the tests before it, as TestApp does
 * with the bus.
 */
public final class Clicks {
    private Clicks() {
    }

    public static void forgetEarlierClicks() {
        try {
            Field last = BlockingOnClickListener.class.getDeclaredField("mLastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
