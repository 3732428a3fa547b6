/*
 * Carries the Tab passed to the constructor, which is null if null was given.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.dto.Tab;

public class OnTabClickEvent {
    public Tab tab;

    public OnTabClickEvent(Tab tab) {
        this.tab = tab;
    }
}
