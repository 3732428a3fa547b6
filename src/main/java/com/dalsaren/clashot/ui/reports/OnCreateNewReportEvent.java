/*
 * Empty marker event for a request to create a new report.
 */
package com.dalsaren.clashot.ui.reports;

public class OnCreateNewReportEvent {
}
