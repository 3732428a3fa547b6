/*
 * Request body for fetching a page of messages, with the enum filter turned into its wire string
 * at construction.
 */
package com.dalsaren.clashot.net.models.messages.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMessagesRequest {

    public static final String ARGS_MESSAGES_FILTER = "args_messages_filter";

    public static Type TYPE = new TypeToken<GetMessagesRequest>() {}.getType();

    public long last_id;
    public int offset;
    public int limit;
    public String filter;

    /**
     * Each constant carries the string sent in the filter field.
     */
    public enum MESSAGES_FILTER {
        NORMAL("normal"),
        PROMO("promo"),
        ALL("all");

        private final String filter;

        MESSAGES_FILTER(String filter) {
            this.filter = filter;
        }

        @Override
        public String toString() {
            return filter;
        }
    }

    public GetMessagesRequest(long last_id, int offset, int limit, MESSAGES_FILTER filter) {

        this.last_id = last_id;
        this.offset = offset;
        this.limit = limit;
        // toString returns the enum's wire value, so PROMO is stored as "promo"; a null filter
        // throws NullPointerException here.
        this.filter = filter.toString();

    }

}
