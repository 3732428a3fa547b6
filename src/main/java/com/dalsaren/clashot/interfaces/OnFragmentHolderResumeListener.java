package com.dalsaren.clashot.interfaces;

/**
 * Notifies fragment that it needs to re-fetch it's data, if current fragment is Activity's
 * "currentFragment".
 */
public interface OnFragmentHolderResumeListener {

    /**
     * Notifies fragment that it needs to re-fetch it's data, if current fragment is Activity's
     * "currentFragment".
     */
    void onResumeFragment();
}
