/*
 * Event holding a single mounted or unmounted state.
 */
package com.dalsaren.clashot.events;

public class SDCardMountChangedEvent {
    public boolean isMounted;

    public SDCardMountChangedEvent(boolean isMounted) {
        this.isMounted = isMounted;
    }
}
