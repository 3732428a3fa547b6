/*
 * Holds one message record with an id, a type from the fixed MessageType set, date, title, text, a
 * sticky flag and an optional MessageData payload. Every field is public and is read or written
 * directly.
 */
package com.dalsaren.clashot.dto.messages;

public class Message {
    public enum MessageType {
        message_mission,
        message_sales_v2,
        message_expert_like_sale,
        message_new_comment,
        message_report_approved,
        message_report_rejected,
        message_follow,
        message_follow_social_friend,
        message_like_report,
        message_report_item_rejected,
        message_system,
        message_sale_note,
        message_expert_invite,
        message_mission_finished,
        message_report_published,
        message_favorite_added,
        message_sales,
        message_push_trend,
        message_push_mention
    }

    public long id;
    public MessageType mesage_type;

    public String date;
    public String title;
    public String message;
    public boolean sticky;

    public MessageData data;
}
