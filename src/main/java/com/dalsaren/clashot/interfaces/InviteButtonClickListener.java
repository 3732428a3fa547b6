/*
 * Callback for an invite button click, given a boxed Integer position.
 */
package com.dalsaren.clashot.interfaces;

public interface InviteButtonClickListener {
    void onInviteButtonClick(Integer position);
}
