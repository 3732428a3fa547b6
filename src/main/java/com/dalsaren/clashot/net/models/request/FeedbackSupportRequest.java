/*
 * Request body carrying one free-text description, sent under the key description.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FeedbackSupportRequest {

    public static Type TYPE = new TypeToken<FeedbackSupportRequest>() {}.getType();

    public String description;

    public FeedbackSupportRequest(String description) {
        this.description = description;
    }

}
