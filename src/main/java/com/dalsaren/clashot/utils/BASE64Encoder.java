package com.dalsaren.clashot.utils;

import android.util.Base64;

/**
 * Base64 for the upload headers: one line, no breaks, since the result is a single header value.
 */
public class BASE64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
