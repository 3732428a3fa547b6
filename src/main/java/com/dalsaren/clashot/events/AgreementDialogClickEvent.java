/*
 * Event holding one int chosen in an agreement dialog.
 */
package com.dalsaren.clashot.events;

public class AgreementDialogClickEvent {
    public int which;

    public AgreementDialogClickEvent(int which) {
        this.which = which;
    }
}
