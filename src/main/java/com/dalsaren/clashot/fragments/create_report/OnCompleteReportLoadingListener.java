/*
 * Callback that receives the report once its loading has completed.
 */
package com.dalsaren.clashot.fragments.create_report;

import com.dalsaren.clashot.net.models.Report;

public interface OnCompleteReportLoadingListener {
    void onCompleteReportLoading(Report report);
}
