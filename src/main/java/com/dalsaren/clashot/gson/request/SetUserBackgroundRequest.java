/*
 * Sends the id of a background, under background_id, to set for the user.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SetUserBackgroundRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<SetUserBackgroundRequest>(){}.getType();

	@SerializedName("background_id")
	public long backgroundId;

	public SetUserBackgroundRequest(long backgroundId) {
		this.backgroundId = backgroundId;
	}
}
