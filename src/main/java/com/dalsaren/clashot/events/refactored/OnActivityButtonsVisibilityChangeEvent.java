package com.dalsaren.clashot.events.refactored;

/**
 * Notifies that the visibility of the activity buttons should change
 */
public class OnActivityButtonsVisibilityChangeEvent {
    public boolean visible;

    /**
     * No no-argument constructor, so every post has to state the target visibility.
     */
    public OnActivityButtonsVisibilityChangeEvent(boolean visible) {
        this.visible = visible;
    }
}
