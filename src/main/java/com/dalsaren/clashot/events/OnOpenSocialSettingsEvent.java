/*
 * Event holding one ContactListType value.
 */
package com.dalsaren.clashot.events;

import com.dalsaren.clashot.ui.contacts.ContactListType;

public class OnOpenSocialSettingsEvent {
    public ContactListType socialType;

    public OnOpenSocialSettingsEvent(ContactListType socialType) {
        this.socialType = socialType;
    }
}
