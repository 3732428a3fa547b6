/*
 * Callback returning an avatar URL string, or an error with no details.
 */
package com.dalsaren.clashot.interfaces;

public interface TwitterAvatarReceivedListener {
    void onReceive(String url);
    void onError();
}
