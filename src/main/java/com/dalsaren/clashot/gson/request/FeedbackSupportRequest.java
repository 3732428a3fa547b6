/*
 * Gson body with one description string, sent under the key description.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FeedbackSupportRequest{

    public static Type TYPE = new TypeToken<FeedbackSupportRequest>() {}.getType();

    public String description;

    public FeedbackSupportRequest(String description) {
        this.description = description;
    }

}
