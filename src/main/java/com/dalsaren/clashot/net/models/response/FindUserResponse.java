/*
 * User search result read through ResponseWrapper, holding an array of User objects.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class FindUserResponse {
	public final static Type TYPE = new TypeToken<ResponseWrapper<FindUserResponse>>() {}.getType();

	public User[] users;
}
