/*
 * Two filters for invite lists. Each holds a string resource id, which getResId returns boxed as
 * an Integer.
 */
package com.dalsaren.clashot.net.models;

import com.dalsaren.clashot.R;

public enum InviteFilter {

    FRIENDS_ON_CLASHOT(R.string.You_have_N_friends_on_Clashot),
    FRIENDS_NOT_ON_CLASHOT(R.string.You_have_N_friends_not_on_Clashot);

    private Integer resId;

    InviteFilter(Integer resId) {
        this.resId = resId;
    }

    public Integer getResId() {
        return resId;
    }
}
