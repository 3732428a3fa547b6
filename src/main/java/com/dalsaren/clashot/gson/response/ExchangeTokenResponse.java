/*
 * Reads an OAuth-style token exchange reply that is not wrapped, so TYPE is the bare class.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ExchangeTokenResponse
{
    public static final Type TYPE = new TypeToken<ExchangeTokenResponse>() {}.getType();

    @SerializedName("access_token")
    public String accesToken;

    /**
     * The lifetime arrives as a String, so callers must parse it before any arithmetic.
     */
    @SerializedName("expires_in")
    public String expiresIn;

    @SerializedName("token_type")
    public String tokenType;
}
