/*
 * Volley error that carries the server's numeric error code and message alongside the raw network
 * response, so an error listener can read both.
 */
package com.dalsaren.clashot.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class ClashotError extends VolleyError {
    public int error;
    public String errorText;

    public ClashotError(NetworkResponse response, int error, String errorText) {
        super(response);
        this.error = error;
        this.errorText = errorText;
    }
}
