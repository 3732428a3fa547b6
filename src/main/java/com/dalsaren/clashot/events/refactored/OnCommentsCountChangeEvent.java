/*
 * Event carrying an integer count and an optional FeedReport, both held in public fields that the
 * constructors set directly.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.FeedReport;

public class OnCommentsCountChangeEvent {
    public int newCount;
    public FeedReport report;

    /**
     * Leaves report null, so listeners must handle that case.
     */
    public OnCommentsCountChangeEvent(int newCount) {
        this.newCount = newCount;
    }

    public OnCommentsCountChangeEvent(int newCount, FeedReport report) {
        this.newCount = newCount;
        this.report = report;
    }
}
