/*
 * Callback that receives the list of invite contacts once loading has finished.
 */
package com.dalsaren.clashot.fragments.contacts;

import com.dalsaren.clashot.dto.InviteContact;

import java.util.List;

public interface OnContactsLoadingFinishedListener {
    void onContactsLoadingFinished(List<InviteContact> contactsList);
}
