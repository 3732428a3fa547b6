package com.dalsaren.clashot.ui.feeds;

import com.dalsaren.clashot.net.models.request.ReportsFeedRequest;

/**
 * Posted by the feed tabs when a trends filter is picked from the trends menu.
 */
public class OnTrendsMenuEvent {
    public ReportsFeedRequest.FilterType filterType;

    public OnTrendsMenuEvent(ReportsFeedRequest.FilterType filterType) {
        this.filterType = filterType;
    }
}
