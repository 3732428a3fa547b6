/*
 * Request body that names one server-side check by a fixed key and carries the value to check,
 * sent as valName and value. The constructor throws a RuntimeException for any key outside the
 * five constants.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("StaticFieldMayBeFinal")
public class ValidateFieldRequest extends BaseRequest {

	public static Type TYPE = new TypeToken<ValidateFieldRequest>() {}.getType();

	public static String LOGIN_EXIST_QUERY = "login_exists";
	public static String PASSWORD_VALID_QUERY = "password";
	public static String USERNAME_FREE_AND_VALID_QUERY = "username";
	public static String EMAIL_VALID_QUERY = "email";
	public static String EMAIL_EXISTS = "email_exists";

	@SerializedName("valName")
	public String fieldName;

	@SerializedName("value")
	public String fieldValue;

	public ValidateFieldRequest(String field, String value) {
		super();
		// Keys are compared with equals, so they are case-sensitive, and a null field throws a
		// NullPointerException here.
		if (!field.equals(LOGIN_EXIST_QUERY) && !field.equals(PASSWORD_VALID_QUERY) && !field.equals(EMAIL_EXISTS) && !field.equals(USERNAME_FREE_AND_VALID_QUERY) && !field.equals(EMAIL_VALID_QUERY)) {
			throw new RuntimeException("Field is not supported");
		}

		this.fieldName = field;
		this.fieldValue = value;
	}
}
