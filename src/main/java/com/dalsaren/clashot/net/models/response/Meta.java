/*
 * Status block of a Foursquare reply, with the code, error type and error detail exposed through
 * getters.
 */
package com.dalsaren.clashot.net.models.response;

public class Meta {
    String errorType;
    String errorDetail;
    String code;

    public String getCode() {
        return code;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
