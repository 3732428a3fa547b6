/*
 * Callback pair: one delivers a Friend list together with an InviteFilter, the other signals a
 * failed request without details.
 */
package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.InviteFilter;
import com.dalsaren.clashot.net.models.response.Friend;

import java.util.List;

public interface OnFriendsReceivedListener {

    /**
     * @param onServerContacts - список друзей с сервера
     */
    void onFriendsReceived(List<Friend> onServerContacts, InviteFilter filter);
    void onFriendsRequestFailed();
}
