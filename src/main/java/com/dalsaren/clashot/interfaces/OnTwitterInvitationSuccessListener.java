package com.dalsaren.clashot.interfaces;

/**
 * На получение результата из твиттера
 */
public interface OnTwitterInvitationSuccessListener {
    void inviteSuccess();
    /**
     * Neither outcome carries data; only success or failure is reported.
     */
    void inviteFail();
}
