/*
 * Single-venue Foursquare reply, parsed directly without ResponseWrapper, holding a Meta status
 * block and a nested Response with one Venue, which is reached through getResponse().getVenue().
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class OneVenueResponse {

    public static final Type TYPE = new TypeToken<OneVenueResponse>() {}.getType();

    private Meta meta;
    private Response response;

    public Response getResponse() {
        return response;
    }

    public Meta getMeta() {
        return meta;
    }

    public class Response {
        Venue venue;

        public Venue getVenue() {
            return venue;
        }

    }
}
