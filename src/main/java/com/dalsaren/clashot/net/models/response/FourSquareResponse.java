/*
 * Foursquare venue-search reply, parsed directly rather than through ResponseWrapper. It holds a
 * Meta block with the status code and error details, and a nested Response that carries the list
 * of Venue objects.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FourSquareResponse {

    public static final Type TYPE = new TypeToken<FourSquareResponse>(){}.getType();

    private Meta meta;
    private Response response;

    public Response getResponse() {

        return response;
    }

    public Meta getMeta() {
        return meta;
    }

    public class Response {
        List<Venue> venues = new ArrayList<Venue>();



       public List<Venue> getVenues() {
           return venues;
       }
    }
}
