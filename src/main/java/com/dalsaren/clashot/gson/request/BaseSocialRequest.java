/*
 * Adds no fields to BaseRequest; FacebookSocialLoginRequest extends it.
 */
package com.dalsaren.clashot.gson.request;

public abstract class BaseSocialRequest extends BaseRequest {

}
