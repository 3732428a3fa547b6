/*
 * Per-type notification switches from the server, keyed by the same names as the
 * Message.MessageType constants. Each field is an int, and its getter turns it into a boolean that
 * is true only for the value 1. Any other value reads as false, including the default 0 left by a
 * missing key. Fourteen types have a switch here. Six MessageType constants have none, such as
 * message_sales and message_push_trend.
 */
package com.dalsaren.clashot.net.models.messages;

import com.google.gson.annotations.SerializedName;

public class MessageOptions {
    @SerializedName("message_follow")                public int messageFollow;
    @SerializedName("message_new_comment")           public int messageNewComment;
    @SerializedName("message_like_report")           public int messageLikeReport;
    @SerializedName("message_expert_invite")         public int messageExpertInvite;
    @SerializedName("message_system")                public int messageSystem;
    @SerializedName("message_expert_like_sale")      public int messageExpertLikeSale;
    @SerializedName("message_mission")               public int messageMission;
    @SerializedName("message_mission_finished")      public int messageMissionFinished;
    @SerializedName("message_sale_note")             public int messageSaleNote;
    @SerializedName("message_sales_v2")              public int messageSalesV2;
    @SerializedName("message_follow_social_friend")  public int messageFollowSocialFriend;
    @SerializedName("message_report_approved")       public int messageReportApproved;
    @SerializedName("message_report_rejected")       public int messageReportRejected;
    @SerializedName("message_report_published")      public int messageReportPublished;

    /**
     * Compares with 1 exactly, so a server value of 2 reads as false. Every getter below follows
     * this rule.
     */
    public boolean getMessageFollow() {
        return messageFollow == 1;
    }

    public boolean getMessageNewComment() {
        return messageNewComment == 1;
    }

    public boolean getMessageLikeReport() {
        return messageLikeReport == 1;
    }

    public boolean getMessageExpertInvite() {
        return messageExpertInvite == 1;
    }

    public boolean getMessageSystem() {
        return messageSystem == 1;
    }

    public boolean getMessageExpertLikeSale() {
        return messageExpertLikeSale == 1;
    }

    public boolean getMessageMission() {
        return messageMission == 1;
    }

    public boolean getMessageMissionFinished() {
        return messageMissionFinished == 1;
    }

    public boolean getMessageSaleNote() {
        return messageSaleNote == 1;
    }

    public boolean getMessageSalesV2() {
        return messageSalesV2 == 1;
    }

    public boolean getMessageFollowSocialFriend() {
        return messageFollowSocialFriend == 1;
    }

    public boolean getMessageReportApproved() {
        return messageReportApproved == 1;
    }

    public boolean getMessageReportPublished() {
        return messageReportPublished == 1;
    }

    /**
     * The getter order differs from the field order, with ReportPublished before ReportRejected,
     * but each getter reads its own field.
     */
    public boolean getMessageReportRejected() {
        return messageReportRejected == 1;
    }
}
