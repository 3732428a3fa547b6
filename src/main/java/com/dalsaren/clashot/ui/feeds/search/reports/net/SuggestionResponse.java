/*
 * Holds the suggestion service's data as two name-to-count maps and flattens them into Suggestion
 * rows for the adapter. LinkedHashMap keeps the order in which Gson read the entries. getArrayList
 * emits every hashtag before any title, and the adapter's section headers rely on that order.
 */
package com.dalsaren.clashot.ui.feeds.search.reports.net;

import com.dalsaren.clashot.net.models.response.ResponseWrapper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class SuggestionResponse {
    public static Type TYPE = new TypeToken<ResponseWrapper<SuggestionResponse>>() {
    }.getType();

    public LinkedHashMap<String, Integer> hashtags;
    public LinkedHashMap<String, Integer> titles;


    public class Suggestion {
        public boolean isHashtag;
        public String name;
        public int count;

        public Suggestion(boolean isHashtag, String name, int count) {
            this.isHashtag = isHashtag;
            this.name = name;
            this.count = count;
        }
    }

    public ArrayList<Suggestion> getArrayList() {
        ArrayList<Suggestion> result = new ArrayList<>();

        // A null or empty map adds nothing, so a response with neither map yields an empty list.
        if(hashtags != null && !hashtags.isEmpty()) {
            for (Map.Entry<String, Integer> hashtag : hashtags.entrySet()) {
                result.add(new Suggestion(true, hashtag.getKey(), hashtag.getValue()));
            }
        }

        if(titles != null && !titles.isEmpty()) {
            for (Map.Entry<String, Integer> title : titles.entrySet()) {
                result.add(new Suggestion(false, title.getKey(), title.getValue()));
            }
        }

        return result;
    }

}
