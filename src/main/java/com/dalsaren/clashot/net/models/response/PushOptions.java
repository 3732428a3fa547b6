/*
 * Holds per-category push notification switches from a server JSON response. Gson maps each
 * snake_case key through @SerializedName into a public int field. Each boolean getter turns its
 * int into a flag by testing for exactly 1, so the raw ints and the getters describe the same
 * setting. The class keeps no other state and needs no call order.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;

/**
 * Flags are stored as ints rather than booleans, so the JSON values arrive as numbers. A key
 * missing from the response leaves its field at 0, which the getters report as off.
 */
public class PushOptions {

    @SerializedName("message_push_favorite_added")
    public int messagePushFavoriteAdded;
    /**
     * Filled from the "message_push_report_item_rejected" key despite the File in its name, so
     * getMessagePushFileRejected reports that key.
     */
    @SerializedName("message_push_report_item_rejected")
    public int messagePushFileRejected;
    @SerializedName("message_push_sales")
    public int messagePushSales;
    @SerializedName("message_push_like_report")
    public int messagePushLikeReport;
    @SerializedName("message_push_report_rejected")
    public int messagePushReportRejected;
    @SerializedName("message_push_report_published")
    public int messagePushReportPublished;
    @SerializedName("message_push_report_approved")
    public int messagePushReportApproved;
    @SerializedName("message_push_new_comment")
    public int messagePushNewComment;
    @SerializedName("message_push_follow")
    public int messagePushFollow;
    @SerializedName("message_push_follow_social_friend")
    public int messagePushFollowSocialFriend;
    @SerializedName("message_push_mission_finished")
    public int messagePushMissionFinished;
    @SerializedName("message_push_mission")
    public int messagePushMission;
    @SerializedName("message_push_trend")
    public int messagePushTrend;
    @SerializedName("message_push_mention")
    public int messagePushMention;
    @SerializedName("message_push_expert_like_sale")
    public int messagePushExpertLikeSale;
    @SerializedName("message_push_expert_invite")
    public int messagePushExpertInvite;

    /**
     * Only the exact value 1 counts as on: 0, a missing key, or any other number such as 2 or -1
     * yields false. Every getter below follows the same rule for its own field.
     */
    public boolean getMessagePushFavoriteAdded() {
        return messagePushFavoriteAdded == 1;
    }

    public boolean getMessagePushFileRejected() {
        return messagePushFileRejected == 1;
    }

    public boolean getMessagePushSales() {
        return messagePushSales == 1;
    }

    public boolean getMessagePushReportRejected() {
        return messagePushReportRejected == 1;
    }

    public boolean getMessagePushReportPublished() {
        return messagePushReportPublished == 1;
    }

    public boolean getMessagePushReportApproved() {
        return messagePushReportApproved == 1;
    }

    public boolean getMessagePushNewComment() {
        return messagePushNewComment == 1;
    }

    public boolean getMessagePushMissionFinished() {
        return messagePushMissionFinished == 1;
    }

    public boolean getMessagePushMission() {
        return messagePushMission == 1;
    }

    public boolean getMessagePushLikeReport() {
        return messagePushLikeReport == 1;
    }

    public boolean getMessagePushFollowSocialFriend() {
        return messagePushFollowSocialFriend == 1;
    }

    public boolean getMessagePushFollow() {
        return messagePushFollow == 1;
    }

    public boolean getMessagePushExpertLikeSale() {
        return messagePushExpertLikeSale == 1;
    }

    public boolean getMessagePushExpertInvite() {
        return messagePushExpertInvite == 1;
    }

    public boolean getMessagePushMention() {
        return messagePushMention == 1;
    }

    public boolean getMessagePushTrend() {
        return messagePushTrend == 1;
    }
}
