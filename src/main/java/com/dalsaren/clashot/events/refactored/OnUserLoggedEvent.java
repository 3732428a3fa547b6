/*
 * Event holding a login flag and an optional BaseFragment instance, both in public fields set by
 * the constructors.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.fragments.BaseFragment;

public class OnUserLoggedEvent {
    public boolean isUserLogged;
    public BaseFragment returnToFragment;

    /**
     * Leaves returnToFragment null, so listeners must handle that case.
     */
    public OnUserLoggedEvent(boolean isUserLogged) {
        this.isUserLogged = isUserLogged;
    }

    public OnUserLoggedEvent(boolean isUserLogged, BaseFragment returnToFragment) {
        this.isUserLogged = isUserLogged;
        this.returnToFragment = returnToFragment;
    }
}
