/*
 * Carries a count of new messages, 0 by default. isEmpty is true only for exactly 0, so a negative
 * count is not empty.
 */
package com.dalsaren.clashot.events;

public class NewMessagesCountEvent {
    public int newMessagesCount = 0;

    public NewMessagesCountEvent() {}
    public NewMessagesCountEvent(int newMessagesCountEvent) {
        newMessagesCount = newMessagesCountEvent;
    }

    public boolean isEmpty() {
        return newMessagesCount == 0;
    }
}
