/*
 * Event holding a single online or offline state.
 */
package com.dalsaren.clashot.events;

public class OnConnectionStateChangedEvent {
    public boolean isOnline;

    public OnConnectionStateChangedEvent(boolean isOnline) {
        this.isOnline = isOnline;
    }
}
