/*
 * Event with two flags; the one-argument constructor fixes changed to true and sets only add.
 */
package com.dalsaren.clashot.events;

public class OnCartNewItemsCountChangedEvent {
    public boolean changed;
    public boolean add;

    public OnCartNewItemsCountChangedEvent(boolean add) {
        this.add = add;
        this.changed = true;
    }

    public OnCartNewItemsCountChangedEvent(boolean add, boolean changed) {
        this.add = add;
        this.changed = changed;
    }
}
