/*
 * Callback for a reports screen's deletion mode and deleting selected reports.
 */
package com.dalsaren.clashot.ui.reports;

public interface DeleteModeListener {
    void deleteSelectedReports();
    void deleteModeChanged();
}
