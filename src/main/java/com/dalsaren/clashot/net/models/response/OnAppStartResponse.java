/*
 * App-start reply read through ResponseWrapper, holding the verified flag, web view data and the
 * agreement flag, which is a string here and an int in LoginResponse.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OnAppStartResponse {

    public final static Type TYPE = new TypeToken<ResponseWrapper<OnAppStartResponse>>() {}.getType();

    public boolean verified;

    public String mobileAgreementAgree;

    @SerializedName("web_view")
    public WebViewResponse webViewResponse;
}
