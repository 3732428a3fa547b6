/*
 * Optionally names a Fragment; the no-argument constructor leaves that field null.
 */
package com.dalsaren.clashot.events;

import android.support.v4.app.Fragment;

public class CancelTwitterLoginDialogEvent {

    public Fragment fragment;

    public CancelTwitterLoginDialogEvent() {
    }
    public CancelTwitterLoginDialogEvent(Fragment fragment) {
        this.fragment = fragment;
    }
}
