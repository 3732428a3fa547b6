/*
 * Callback delivering a screen name as a single string argument.
 */
package com.dalsaren.clashot.interfaces;

public interface OnScreenNameReceivedListener {
    void onScreenNameReceived(String name);
}
