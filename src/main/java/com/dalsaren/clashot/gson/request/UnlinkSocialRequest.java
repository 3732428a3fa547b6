/*
 * Adds no fields, only its own Gson type token on top of BaseSocialRequest.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnlinkSocialRequest extends BaseSocialRequest {
	public static Type TYPE = new TypeToken<UnlinkSocialRequest>(){}.getType();
}
