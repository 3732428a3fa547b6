/*
 * Event holding a user id; the one-argument constructor leaves isOpenedFromMessages false by Java
 * default.
 */
package com.dalsaren.clashot.events;

public class OnUserPublicProfileClickEvent {
    public long userId;
    public boolean isOpenedFromMessages;

    public OnUserPublicProfileClickEvent(long userId) {
        this.userId = userId;
    }

    public OnUserPublicProfileClickEvent(long userId, boolean isOpenedFromMessages) {
        this.userId = userId;
        this.isOpenedFromMessages = isOpenedFromMessages;
    }

}
