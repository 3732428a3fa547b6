/*
 * Builds a request that asks the server to check one form value, such as a login, password,
 * username or email. The constructor accepts only the five query names declared here and refuses
 * any other before storing anything. Both fields are sent under the JSON keys "valName" and
 * "value".
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ValidateFieldRequest extends BaseRequest
{
    public static Type TYPE = new TypeToken<ValidateFieldRequest>()
    {
    }.getType();

    /**
     * These constants are not final, so reassigning one changes which names the constructor
     * accepts.
     */
    public static String LOGIN_EXIST_QUERY = "login_exists";
    public static String PASSWORD_VALID_QUERY = "password";
    public static String USERNAME_FREE_AND_VALID_QUERY = "username";
    public static String EMAIL_VALID_QUERY = "email";
    public static String EMAIL_EXISTS = "email_exists";

    @SerializedName("valName")
    public String fieldName;

    @SerializedName("value")
    public String fieldValue;

    public ValidateFieldRequest(String fieldName, String fieldValue)
    {
        // Any name outside the five constants throws RuntimeException, so callers must pass one of
        // them; a null fieldName throws NullPointerException on the first equals call.
        if(fieldName.equals(LOGIN_EXIST_QUERY) || fieldName.equals(PASSWORD_VALID_QUERY) || fieldName.equals(EMAIL_EXISTS) || fieldName.equals(USERNAME_FREE_AND_VALID_QUERY) || fieldName.equals(EMAIL_VALID_QUERY))
        {
            this.fieldName = fieldName;
        }
        else
        {
            throw new RuntimeException("Field is not supported");
        }
        this.fieldValue = fieldValue;
    }
}
