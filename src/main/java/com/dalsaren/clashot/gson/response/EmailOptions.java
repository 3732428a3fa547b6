/*
 * Holds the user's email notification settings as the server sends them, one 0/1 integer per email
 * kind. Each getter turns its flag into a boolean and returns true only when the stored value is
 * exactly 1. If a key is missing, Gson leaves the int at 0, which reads as false.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;

public class EmailOptions {

    /**
     * Every flag is an int rather than a boolean, so the JSON can carry 0 or 1 directly.
     */
    @SerializedName("email_contact_us")
    public int emailContactUs;

    @SerializedName("email_expert_like_sale_file")
    public int emailExpertLikeSaleFile;

    @SerializedName("email_follow")
    public int emailFollow;

    @SerializedName("email_invite_friend")
    public int emailInviteFriend;

    @SerializedName("email_mobile_restore")
    public int emailMobileRestore;

    @SerializedName("email_new_comment")
    public int emailNewComment;

    @SerializedName("email_new_feedback")
    public int emailNewFeedback;

    @SerializedName("email_payout_request")
    public int emailPayoutRequest;

    @SerializedName("email_registration")
    public int emailRegistration;

    @SerializedName("email_registration_social")
    public int emailRegistrationSocial;

    @SerializedName("email_restore")
    public int emailRestore;

    @SerializedName("email_sale_file")
    public int emailSaleFile;

    /**
     * This key is a template path with a slash, which is why an explicit SerializedName is needed.
     */
    @SerializedName("mail/errorFeedback.tpl")
    public int errorFeedbackTpl;

    /**
     * Exactly 1 means enabled; 0, a missing value or any other number such as 2 returns false.
     */
    public boolean getEmailContactUs() {
        return this.emailContactUs == 1;
    }

    public boolean getEmailExpertLikeSaleFile() {
        return this.emailExpertLikeSaleFile == 1;
    }

    public boolean getEmailFollow() {
        return this.emailFollow == 1;
    }

    public boolean getEmailInviteFriend() {
        return this.emailInviteFriend == 1;
    }

    public boolean getEmailMobileRestore() {
        return this.emailMobileRestore == 1;
    }

    public boolean getEmailNewComment() {
        return this.emailNewComment == 1;
    }

    public boolean getEmailNewFeedback() {
        return this.emailNewFeedback == 1;
    }

    public boolean getEmailPayoutRequest() {
        return this.emailPayoutRequest == 1;
    }

    public boolean getEmailRegistration() {
        return this.emailRegistration == 1;
    }

    /**
     * Reads emailRegistrationSocial despite the doubled "Get" in its name.
     */
    public boolean getGetEmailRegistrationSocial() {
        return this.emailRegistrationSocial == 1;
    }

    public boolean getEmailRestore() {
        return this.emailRestore == 1;
    }

    public boolean getEmailSaleFile() {
        return this.emailSaleFile == 1;
    }

    public boolean getErrorFeedbackTpl() {
        return this.errorFeedbackTpl == 1;
    }
}
