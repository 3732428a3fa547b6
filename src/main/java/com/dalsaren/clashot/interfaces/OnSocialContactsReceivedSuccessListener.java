/*
 * Callback set for a social network contacts request: one success method with the Friend list, and
 * three ending methods for cancel, back press and a SocialAuthError.
 */
package com.dalsaren.clashot.interfaces;

import com.dalsaren.clashot.net.models.response.Friend;

import java.util.List;

import org.brickred.socialauth.android.SocialAuthError;

/**
 * При получении ответа от соц. сети
 */
public interface OnSocialContactsReceivedSuccessListener {

    void contactsReceived(List<Friend> onServerContacts);

    void contactsReceivingCancelled();

    void contactsReceivingBackPress();

    void contactsReceivingError(SocialAuthError e);

}
