/*
 * Holds the last_id sent with a request for the count of new messages.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetNewMessagesCountRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<GetNewMessagesCountRequest>(){}.getType();

	@SerializedName("last_id")
	public long lastId;

	public GetNewMessagesCountRequest(long lastId) {
		this.lastId = lastId;
	}
}
