/*
 * Empty abstract root type: BaseSocialRequest extends it, and FacebookSocialLoginRequest reaches
 * it through BaseSocialRequest.
 */
package com.dalsaren.clashot.net.models.request;

public abstract class BaseRequest {

}
