/*
 * Callback receiving a list of InviteContact objects in one call.
 */
package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.InviteContact;

import java.util.List;

public interface OnClashotContactsReceivedListener {

    void onClashotContactsReceived(List<InviteContact> contacts);
}
