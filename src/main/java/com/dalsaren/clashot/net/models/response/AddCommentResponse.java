/*
 * Payload of an add-comment call, read through ResponseWrapper, holding the new comment's id and a
 * map from mentioned user ids to the strings the server sent.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddCommentResponse {
	
	public final static Type TYPE = new TypeToken<ResponseWrapper<AddCommentResponse>>() {}.getType();
	
	@SerializedName("comment_id")
	public long commentId;

	@SerializedName("mentioned_users")
	public HashMap<Long, String> mentionedUsers;

}
