/*
 * Error code with message, built only through its two factories; internal errors always get code
 * -1 to set them apart from server codes.
 */
package com.dalsaren.clashot.dto;

public class ErrorItem {
    public int code;
    public String message;

    private ErrorItem(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorItem createServerError(int code, String message) {
        return new ErrorItem(code, message);
    }

    public static ErrorItem createInternalError(String message) {
        return new ErrorItem(-1, message);
    }
}
