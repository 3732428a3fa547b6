/*
 * Event holding one int dialog id.
 */
package com.dalsaren.clashot.events;

public class OnDismmissEvent {
    public int dialogId;

    public OnDismmissEvent(int dialogId) {
        this.dialogId = dialogId;
    }
}
