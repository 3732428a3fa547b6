/*
 * Bundles a feed offset, a flag for cached data, a selected position and a vertical offset. The
 * constructor copies each argument into its public field.
 */
package com.dalsaren.clashot.events;

public class OnFeedDataLoadedEvent {

    public int offset;
    public boolean fromCache;
    public int selectedPosition;
    public int yOffset;

    public OnFeedDataLoadedEvent(int offset, boolean fromCache, int selectedPositio, int yOffset) {
        this.offset = offset;
        this.fromCache = fromCache;
        this.selectedPosition = selectedPositio;
        this.yOffset = yOffset;
    }
}
