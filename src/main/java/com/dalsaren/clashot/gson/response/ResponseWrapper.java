package com.dalsaren.clashot.gson.response;

/** The older models' name for net.models.response.ResponseWrapper, which GsonRequest unwraps. */
public class ResponseWrapper<T> extends com.dalsaren.clashot.net.models.response.ResponseWrapper<T> {}
