/*
 * Event carrying one AgreementFragment.Type value, stored by the constructor in a public field.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.fragments.AgreementFragment;

public class OnMembershipAgreementClickEvent {
    public AgreementFragment.Type type;

    public OnMembershipAgreementClickEvent(AgreementFragment.Type type) {
        this.type = type;
    }
}
