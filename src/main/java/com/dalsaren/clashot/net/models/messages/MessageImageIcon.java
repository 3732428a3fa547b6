/*
 * Three int values for the google, facebook and twitter icons of a message image.
 */
package com.dalsaren.clashot.net.models.messages;

public class MessageImageIcon {
    public int google;
    public int facebook;
    public int twitter;
}
