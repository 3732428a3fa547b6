/*
 * Request body asking for an agreement in a given language. type stays "json" unless changed after
 * construction.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetAgreementRequest {

    public static Type TYPE = new TypeToken<GetAgreementRequest>() {}.getType();

    public String type = "json";
    public String lang;

    public GetAgreementRequest(String lang) {
        this.lang = lang;
    }
}
