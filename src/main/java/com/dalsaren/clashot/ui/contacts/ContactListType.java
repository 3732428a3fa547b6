/*
 * Lists the contact sources the contacts screens can show, each tied to the string resource id
 * used as its header.
 */
package com.dalsaren.clashot.ui.contacts;

import com.dalsaren.clashot.R;

public enum ContactListType {
    FACEBOOK(R.string.facebook),
    TWITTER(R.string.twitter),
    CONTACTS(R.string.contacts),
    GOOGLE_PLUS(R.string.google),
    BEST_AUTHORS(R.string.Best_Authors),
    SEARCH(R.string.invites_search);

    public final int headerResId;

    ContactListType(int headerResId) {
        this.headerResId = headerResId;
    }
}
