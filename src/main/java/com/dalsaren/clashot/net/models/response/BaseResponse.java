/*
 * Plain response with an error code, an error text and additional info, parsed directly through
 * TYPE rather than through ResponseWrapper.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BaseResponse {

	public final static Type TYPE = new TypeToken<BaseResponse>() { }.getType();

	public int error;

	@SerializedName("errortext")
	public String errorMessage;

	@SerializedName("additional_info")
	public AdditionalInfo additionalInfo;
}
