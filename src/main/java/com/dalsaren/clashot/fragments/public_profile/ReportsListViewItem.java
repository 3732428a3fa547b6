/*
 * One list row: up to three reports, unused slots null.
 */
package com.dalsaren.clashot.fragments.public_profile;

import com.dalsaren.clashot.dto.FeedReport;

public class ReportsListViewItem{
    FeedReport[] reports = new FeedReport[3];
}
