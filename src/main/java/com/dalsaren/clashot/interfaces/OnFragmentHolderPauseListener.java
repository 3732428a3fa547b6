package com.dalsaren.clashot.interfaces;

/**
 * Nofifies fragment that it needs to close it's resources, if current fragment is Activity's
 * "currentFragment".
 */
public interface OnFragmentHolderPauseListener {

    /**
     * Nofifies fragment that it needs to close it's resources, if current fragment is Activity's
     * "currentFragment".
     *
     */
    void onPauseFragment();
}
