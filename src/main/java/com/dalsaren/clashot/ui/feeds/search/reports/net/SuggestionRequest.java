/*
 * Request body for the suggestion service, serialized through the Gson type in TYPE. It carries
 * the query, a result limit and a 1/0 flag for including titles.
 */
package com.dalsaren.clashot.ui.feeds.search.reports.net;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SuggestionRequest {
    public static Type TYPE = new TypeToken<SuggestionRequest>() {
        }.getType();

    public String query;
    public int with_titles;
    public int limit;

    public SuggestionRequest(String query, int limit, boolean isWithTitleResult) {
        this.query = query;
        with_titles = isWithTitleResult ? 1 : 0;
        this.limit = limit;
    }

}
