/*
 * Reuses ApprovedReports as is, changing only the server status filter to REJECTED.
 */
package com.dalsaren.clashot.fragments.reports;

import com.dalsaren.clashot.gson.request.WizardReportsGetRequest;

public class RejectedReports extends ApprovedReports {

    @Override
    public WizardReportsGetRequest.ReportStatuses getFilterReportStatus() {
        return WizardReportsGetRequest.ReportStatuses.REJECTED;
    }

}
