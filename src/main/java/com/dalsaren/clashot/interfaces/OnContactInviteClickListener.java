/*
 * Callback given the clicked Friend and its int position.
 */
package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.response.Friend;

public interface OnContactInviteClickListener {
    void onContactInviteClick(Friend friend, int position);
}
