/*
 * Event with no data, signalling a downward scroll.
 */
package com.dalsaren.clashot.events;

public class OnScrollSwipeListViewDownEvent {
    public OnScrollSwipeListViewDownEvent() {
    }
}
