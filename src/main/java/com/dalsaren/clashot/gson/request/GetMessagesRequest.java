/*
 * Carries last_id plus offset and limit for a messages query serialized by Gson.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMessagesRequest {
	public static Type TYPE = new TypeToken<GetMessagesRequest>(){}.getType();

	/**
	 * The annotations repeat the field names, so renaming a Java field keeps its JSON key.
	 */
	@SerializedName("last_id")
	public long last_id;

	@SerializedName("offset")
	public int offset;

	@SerializedName("limit")
	public int limit;

	public GetMessagesRequest(long last_id, int offset, int limit) {
		this.last_id = last_id;
		this.offset = offset;
		this.limit = limit;
	}
}
