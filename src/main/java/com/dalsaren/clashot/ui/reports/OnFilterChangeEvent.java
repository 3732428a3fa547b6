/*
 * Event carrying the chosen report filter; FilterDrawerLayoutController posts it on every row
 * click.
 */
package com.dalsaren.clashot.ui.reports;

import com.dalsaren.clashot.ui.fragments.ReportsFragment;

public class OnFilterChangeEvent {
    public ReportsFragment.ReportsFilterType filter;

    public OnFilterChangeEvent(ReportsFragment.ReportsFilterType filter) {
        this.filter = filter;
    }
}
