/*
 * Single-method callback with no arguments and no result.
 */
package com.dalsaren.clashot.interfaces;

public interface OnCheckLoginListener {
    void onCheckLogin();
}
