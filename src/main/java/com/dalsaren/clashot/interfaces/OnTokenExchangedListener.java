/*
 * Callback returning an exchanged token string, or signalling failure without details.
 */
package com.dalsaren.clashot.interfaces;

public interface OnTokenExchangedListener {
    void onTokenExchanged(String token);
    void onTokenExchangeFailed();
}
