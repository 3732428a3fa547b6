/*
 * Event that holds the query text of one clicked suggestion.
 */
package com.dalsaren.clashot.ui.feeds.search.reports;

public class OnSuggestionClickEvent {
    public String query;

    public OnSuggestionClickEvent(String query) {
        this.query = query;
    }
}
