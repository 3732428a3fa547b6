/*
 * Event holding one user id.
 */
package com.dalsaren.clashot.events;

public class OnUserReportsClickEvent {

    public long userId;

    public OnUserReportsClickEvent(long userId) {
        this.userId = userId;
    }
}
