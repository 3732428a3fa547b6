/*
 * Event holding message text and a time value, both stored as given.
 */
package com.dalsaren.clashot.events;

public class ShowToastEvent {
    public String message;
    public int time;

    public ShowToastEvent(final String message, final int time) {
        this.message = message;
        this.time = time;
    }
}
