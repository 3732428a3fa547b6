/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), not the
 * SDK itself. An empty value passed to AdView's stand-in, which ignores it.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
