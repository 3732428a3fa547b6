/*
 * Holds one integer each for facebook, google and twitter.
 */
package com.dalsaren.clashot.dto.messages;

public class MessageImageIcon {
    public int facebook;
    public int google;
    public int twitter;
}
