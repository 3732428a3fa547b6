/*
 * Carries a report list for an image viewer, plus either a start position or a flag to open
 * comments. Each constructor sets the list and at most one of the other two, so position stays 0
 * and the flag stays false unless one is given.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.FeedReport;

import java.util.ArrayList;

public class OnOpenImageViewerEvent {

    public ArrayList<FeedReport> reports;
    public int position;
    public boolean shouldOpenComments;

    public OnOpenImageViewerEvent(ArrayList<FeedReport> reports) {
        this.reports = reports;
    }

    public OnOpenImageViewerEvent(ArrayList<FeedReport> reports, boolean shouldOpenComments) {
        this.reports = reports;
        this.shouldOpenComments = shouldOpenComments;
    }

    public OnOpenImageViewerEvent(ArrayList<FeedReport> reports, int position) {
        this.reports = reports;
        this.position = position;
    }
}
