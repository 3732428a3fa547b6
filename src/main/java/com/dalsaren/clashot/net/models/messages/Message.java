/*
 * One message from the server, parsed by Gson. It holds the message type, date, text, optional
 * mission and image data, a sticky flag and a countdown time.
 */
package com.dalsaren.clashot.net.models.messages;

import com.google.gson.annotations.SerializedName;

public class Message {
    public enum MessageType {
        message_system,
        message_new_comment,
        message_mission,
        message_mission_finished,
        message_sales,
        message_sale_note,
        message_sales_v2,
        message_expert_invite,
        message_favorite_added,
        message_like_report,
        message_expert_like_sale,
        message_follow,
        message_follow_social_friend,
        message_push_trend,
        message_push_mention,
        message_report_approved,
        message_report_published,
        message_report_rejected,
        message_report_item_rejected,
        message_purchase_request_author
    }

    public long id;
    /**
     * The JSON key is spelled mesage_type. If a value matches no constant, Gson leaves messageType
     * null.
     */
    @SerializedName("mesage_type") public MessageType messageType;
    public String date;
    public String message;
    public MessageData data;
    public boolean sticky;
    @SerializedName("countdown_date") public long countdownDate;
    public String title;
}
