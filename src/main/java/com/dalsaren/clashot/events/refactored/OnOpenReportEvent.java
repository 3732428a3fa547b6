/*
 * Event carrying a single Report, stored by reference in a public field.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.Report;

public class OnOpenReportEvent {
    public Report report;

    public OnOpenReportEvent(Report report) {
        this.report = report;
    }
}
