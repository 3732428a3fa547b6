/*
 * Groups constants for Foursquare API calls: the KEY_ constants name query parameters, and the
 * others supply values for them, such as the client credentials, the API version and a locale
 * value.
 */
package com.dalsaren.clashot.net;

public class FourSquareCredentials {

    public static final String CLIENT_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";
    public static final String CLIENT_ID = "YOUR_FOURSQUARE_CLIENT_ID";
    public static final String VERSION = "20141204";
    public static final String GLOBAL = "global";

    public static final String KEY_VERSION = "v";
    public static final String KEY_CLIENT_SECRET = "client_secret";
    public static final String KEY_CLIENT_ID = "client_id";
    public static final String KEY_LOCALE = "locale";
    public static final String KEY_LOCATION = "ll";
    public static final String KEY_INTENT = "intent";
    public static final String KEY_QUERY = "query";
    public static final String KEY_NEAR = "near";
    public static final String KEY_VENUE_ID = "VENUE_ID";
}
