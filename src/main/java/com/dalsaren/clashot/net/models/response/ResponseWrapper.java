/*
 * Generic envelope whose data field carries each response's payload of type T.
 */
package com.dalsaren.clashot.net.models.response;

public class ResponseWrapper<T> extends BaseResponse {

    public T data;

}
