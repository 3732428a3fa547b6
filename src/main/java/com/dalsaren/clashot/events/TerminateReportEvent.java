/*
 * Event holding one report id.
 */
package com.dalsaren.clashot.events;

public class TerminateReportEvent {
    public long reportID;

    public TerminateReportEvent(long reportID) {
        this.reportID = reportID;
    }
}
