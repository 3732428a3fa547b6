/*
 * Event with one flag saying whether to show or hide progress.
 */
package com.dalsaren.clashot.events;

public class OnShowProgressBarEvent {
    public boolean show;

    public OnShowProgressBarEvent(boolean show) {
        this.show = show;
    }
}
