/*
 * List of Cover backgrounds returned by the server, read through ResponseWrapper.
 */
package com.dalsaren.clashot.net.models.response;

import com.dalsaren.clashot.net.models.Cover;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class GetBackgroundsResponse {

	public final static Type TYPE = new TypeToken<ResponseWrapper<GetBackgroundsResponse>>() { }.getType();

	public List<Cover> list;
}
