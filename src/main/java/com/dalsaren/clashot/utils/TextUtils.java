package com.dalsaren.clashot.utils;

/**
 * Null-safe string checks. Inside this package it shadows android.text.TextUtils.
 */
public class TextUtils {

    private TextUtils() {}

    /**
     * True for null or "". A string of spaces is not empty here.
     */
    public static boolean isNullOrEmptry(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * True for null, "" or a string of whitespace only, e.g. "  ".
     */
    public static boolean isStringEmptyIrnoreSpaces(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Null becomes ""; any other value is returned as it is.
     */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
