/*
 * Names the server's numeric result codes; only success, code 0, is defined.
 */
package com.dalsaren.clashot.gson.response;

public enum  ErrorCodes
{

    SUCCESS(0);

    private int code;
    private ErrorCodes(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
}
