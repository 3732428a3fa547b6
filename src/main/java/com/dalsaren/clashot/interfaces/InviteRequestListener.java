/*
 * Callback pair reporting that an invite request succeeded or was cancelled.
 */
package com.dalsaren.clashot.interfaces;

public interface InviteRequestListener {
    void success();
    void cancel();
}
