/*
 * Two invite list filters, each tied to a string resource describing a friend count, returned by
 * getResId.
 */
package com.dalsaren.clashot.dto;

import com.dalsaren.clashot.R;

public enum InviteFilter {
    FRIENDS_ON_CLASHOT(R.string.You_have_N_friends_on_Clashot),
    FRIENDS_NOT_ON_CLASHOT(R.string.You_have_N_friends_not_on_Clashot);

    private Integer resId;

    private InviteFilter(Integer resId) {
        this.resId = resId;
    }

    public Integer getResId() {
        return resId;
    }
}
