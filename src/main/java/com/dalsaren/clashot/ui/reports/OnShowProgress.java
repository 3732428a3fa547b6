/*
 * Event telling bus subscribers to show (true) or hide (false) report-loading progress.
 */
package com.dalsaren.clashot.ui.reports;

public class OnShowProgress {
    public boolean isProgressShown;

    public OnShowProgress(boolean isProgressShown) {
        this.isProgressShown = isProgressShown;
    }
}
