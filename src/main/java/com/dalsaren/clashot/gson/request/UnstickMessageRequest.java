/*
 * Sends the id of one message, under message_id, for an unstick request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UnstickMessageRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<UnstickMessageRequest>(){}.getType();

	@SerializedName("message_id")
	public long messageId;

	public UnstickMessageRequest(long messageId) {
		this.messageId = messageId;
	}
}
