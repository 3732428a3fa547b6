/*
 * Plain id, name and email fields whose names match the JSON keys directly.
 */
package com.dalsaren.clashot.gson.response;

public class FacebookMeResponse
{
    public String id;
    public String name;
    public String email;
}
