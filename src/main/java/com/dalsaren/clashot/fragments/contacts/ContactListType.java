/*
 * Lists the contact sources and the search mode, each tied to the string resource id used as that
 * list's header.
 */
package com.dalsaren.clashot.fragments.contacts;

import com.dalsaren.clashot.R;

public enum ContactListType {
        FACEBOOK(R.string.facebook), TWITTER(R.string.twitter), CONTACTS(R.string.Contacts), GOOGLE_PLUS(R.string.Google), BEST_AUTHORS(R.string.Best_Authors), SEARCH(R.string.invites_search);
        public final int headerResId;

        private ContactListType( int headerResId) {
            this.headerResId = headerResId;
        }
    }
