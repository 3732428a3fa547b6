/*
 * Holds the user's in-app message notification settings as the server sends them, one 0/1 integer
 * per message kind. Each getter returns true only when its flag equals 1, so a missing key, which
 * Gson leaves at 0, reads as disabled. Fields and getters match one to one, but they are listed in
 * a slightly different order.
 */
package com.dalsaren.clashot.gson.response;

import com.google.gson.annotations.SerializedName;

public class MessageOptions {

    /**
     * Every flag is an int from a snake_case key, not a boolean.
     */
    @SerializedName("message_expert_invite")
    public int messageExpertInvite;

    @SerializedName("message_expert_like_sale")
    public int messageExpertLikeSale;

    @SerializedName("message_follow")
    public int messageFollow;

    @SerializedName("message_follow_social_friend")
    public int messageFollowSocialFriend;

    @SerializedName("message_like_report")
    public int messageLikeReport;

    @SerializedName("message_mission")
    public int messageMission;

    @SerializedName("message_mission_finished")
    public int messageMissionFinished;

    @SerializedName("message_new_comment")
    public int messageNewComment;

    @SerializedName("message_report_approved")
    public int messageReportApproved;

    @SerializedName("message_report_published")
    public int messageReportPublished;

    @SerializedName("message_report_rejected")
    public int messageReportRejected;

    @SerializedName("message_sale_note")
    public int messageSaleNote;

    /**
     * The key "message_sales_v2" is separate from "message_sale_note", and each has its own
     * getter.
     */
    @SerializedName("message_sales_v2")
    public int messageSalesV2;

    @SerializedName("message_system")
    public int messageSystem;

    /**
     * Exactly 1 means enabled; any other value, for example 2, returns false.
     */
    public boolean getMessageExpertInvite()
    {
        return messageExpertInvite == 1;
    }

    public boolean getMessageExpertLikeSale()
    {
        return messageExpertLikeSale == 1;
    }

    public boolean getMessageFollow()
    {
        return messageFollow == 1;
    }

    public boolean getMessageFollowSocialFriend()
    {
        return messageFollowSocialFriend == 1;
    }

    public boolean getMessageLikeReport()
    {
        return messageLikeReport == 1;
    }

    public boolean getMessageMission()
    {
        return messageMission == 1;
    }

    public boolean getMessageMissionFinished()
    {
        return messageMissionFinished == 1;
    }

    public boolean getMessageNewComment()
    {
        return messageNewComment == 1;
    }

    public boolean getMessageReportApproved()
    {
        return messageReportApproved == 1;
    }

    public boolean getMessageReportPublished()
    {
        return messageReportPublished == 1;
    }

    public boolean getMessageReportRejected()
    {
        return messageReportRejected == 1;
    }

    /**
     * Placed before getMessageSaleNote, which is the reverse of the field order, but each getter
     * still reads its own field.
     */
    public boolean getMessageSalesV2()
    {
        return messageSalesV2 == 1;
    }

    public boolean getMessageSaleNote()
    {
        return messageSaleNote == 1;
    }

    /**
     * Like the others, true only when messageSystem is exactly 1.
     */
    public boolean getMessageSystem()
    {
        return messageSystem == 1;
    }


}
