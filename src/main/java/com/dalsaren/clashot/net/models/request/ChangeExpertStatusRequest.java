/*
 * Request body carrying one status string, sent under the key status. The constructor passes the
 * value through unchecked.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangeExpertStatusRequest {

    public static Type TYPE = new TypeToken<ChangeExpertStatusRequest>() {}.getType();

    public String status;

    public ChangeExpertStatusRequest(String status) {
        this.status = status;
    }
}
