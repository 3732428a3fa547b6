package com.dalsaren.clashot.gson.request;

/**
 * Abstract base class for requests.
 */
public abstract class BaseRequest {
}
