/*
 * Event carrying an InviteFriendRequest.SocialType, kept in the contactListType field exactly as
 * passed in.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.net.models.request.InviteFriendRequest;

public class OnOpenContactsEvent {
    public InviteFriendRequest.SocialType contactListType;

    public OnOpenContactsEvent(InviteFriendRequest.SocialType contactListType) {
        this.contactListType = contactListType;
    }
}
