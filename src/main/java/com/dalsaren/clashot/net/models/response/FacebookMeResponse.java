/*
 * Plain holder for a Facebook profile's id, name and email.
 */
package com.dalsaren.clashot.net.models.response;

public class FacebookMeResponse {
    public String id;
    public String name;
    public String email;
}
