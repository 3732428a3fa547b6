/*
 * Event carrying a list of FeedReport objects plus viewer settings in public fields, where each of
 * the three constructors sets a different subset and leaves the rest at defaults.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.FeedReport;

import java.util.ArrayList;

public class OnOpenReportsViewerFragmentEvent {
    public ArrayList<FeedReport> reports;
    public int position;
    public boolean shouldOpenComments;
    public long countdownDate;
    public boolean isOpenedFromMessages = false;

    /**
     * Leaves position at 0, shouldOpenComments false, countdownDate 0 and isOpenedFromMessages
     * false.
     */
    public OnOpenReportsViewerFragmentEvent(ArrayList<FeedReport> reports) {
        this.reports = reports;
    }

    public OnOpenReportsViewerFragmentEvent(ArrayList<FeedReport> reports, int position) {
        this.reports = reports;
        this.position = position;
    }

    /**
     * Does not set position, so it stays 0.
     */
    public OnOpenReportsViewerFragmentEvent(ArrayList<FeedReport> reports, boolean shouldOpenComments, long countdownDate, boolean isOpenedFromMessages) {
        this.reports = reports;
        this.shouldOpenComments = shouldOpenComments;
        this.countdownDate = countdownDate;
        this.isOpenedFromMessages = isOpenedFromMessages;
    }
}
