/*
 * Holds one grid row of three report slots, with empty slots left null.
 */
package com.dalsaren.clashot.ui.public_profile;

import com.dalsaren.clashot.net.models.FeedReport;

public class ReportsListViewItem {

    public FeedReport[] reports = new FeedReport[3];
}
