/*
 * Gson body with one status string, written under the key status exactly as the constructor
 * received it.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ChangeExpertStatusRequest {

    public static Type TYPE = new TypeToken<ChangeExpertStatusRequest>() {}.getType();

    public String status;

    public ChangeExpertStatusRequest(String status) {
        this.status = status;
    }
}
