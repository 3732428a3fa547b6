package com.dalsaren.clashot.network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * Volley error wrapper for Clashot network errors.
 */
public class ClashotError extends VolleyError {
    /** Clashot error code. Integer. */
    public int error;
    /** Clashot error text. */
    public String errorText;

    /**
     * GsonRequest builds this only for a nonzero server error code, so the code is never 0 here.
     * The text may be null if the response had no message.
     */
    public ClashotError(NetworkResponse response, int error, String errorText) {
        super(response);
        this.error = error;
        this.errorText = errorText;
    }
}
