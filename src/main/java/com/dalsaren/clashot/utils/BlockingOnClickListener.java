/*
 * Drops any click within 500 ms of the last accepted one and passes the rest to onClick2; the
 * timestamp is static, so every instance shares it.
 */
package com.dalsaren.clashot.utils;

import android.os.SystemClock;
import android.view.View;

public abstract class BlockingOnClickListener implements View.OnClickListener {

    private static long mLastClickTime = 0;

    private static final int BLOCK_MS = 500;

    @Override
    public void onClick(View v) {
        // Hack to prevent double click
        final long timeMs = SystemClock.elapsedRealtime();

        if (timeMs - mLastClickTime < BLOCK_MS) {
            return;
        }

        mLastClickTime = SystemClock.elapsedRealtime();

        onClick2(v);
    }

    public abstract void onClick2(View v);
}
