/*
 * Event with counts of new messages and new offers, and no setters. The no-arg constructor leaves
 * both at zero, so isEmpty is true. getAllNewMessagesCount sums them: 3 messages and 2 offers give
 * 5.
 */
package com.dalsaren.clashot.ui.messages.events;

@SuppressWarnings("unused")
public class NewMessagesCountEvent {
    private int newMessagesCount = 0;
    private int newOffersCount = 0;

    public NewMessagesCountEvent() {
    }

    public NewMessagesCountEvent(int messagesCount, int offersCount) {
        newMessagesCount = messagesCount;
        newOffersCount = offersCount;
    }

    public int getNewMessagesCount() {
        return newMessagesCount;
    }

    public int getNewOffersCount() {
        return newOffersCount;
    }

    public int getAllNewMessagesCount() {
        return newMessagesCount + newOffersCount;
    }

    public boolean isEmpty() {
        return newMessagesCount == 0 && newOffersCount == 0;
    }
}
