package com.dalsaren.clashot.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. A null tag is logged under DEFAULT_TAG and a null message
 * as "null", so callers can pass e.getMessage() or an unset tag without crashing.
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "Clashot";

    private LogUtils() {}

    public static void LOGD(String tag, String message) {
        Log.d(tag(tag), message(message));
    }

    public static void LOGI(String tag, String message) {
        Log.i(tag(tag), message(message));
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag(tag), message(message));
    }

    public static void LOGE(String tag, String message) {
        Log.e(tag(tag), message(message));
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag(tag), message(message), cause);
    }

    public static void LOGWTF(String tag, Throwable cause) {
        Log.wtf(tag(tag), cause);
    }

    public static void LOGWTF(String tag, String message, Throwable cause) {
        Log.wtf(tag(tag), message(message), cause);
    }

    private static String tag(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }

    private static String message(String message) {
        return String.valueOf(message);
    }
}
