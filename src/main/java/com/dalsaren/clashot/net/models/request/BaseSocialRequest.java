package com.dalsaren.clashot.net.models.request;

/**
 * Base class for all social login requests
 */
public abstract class BaseSocialRequest extends BaseRequest {

}
