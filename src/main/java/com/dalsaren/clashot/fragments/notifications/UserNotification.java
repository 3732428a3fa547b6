/*
 * Holds one notification item that the notifications adapter displays. The Type decides which icon
 * and click behaviour a row gets, and the optional Author, ReportInfo and SystemInfo parts supply
 * its images and targets. Every field is final except isNew, which the adapter sets from the
 * unread ids and clears once the notification is read.
 */
package com.dalsaren.clashot.fragments.notifications;

import android.text.Spanned;

import com.dalsaren.clashot.R;

public class UserNotification {

    /**
     * Each constant carries a drawable resource id for its type icon. Constants built with -1 get
     * no icon, because the adapter shows one only when the value is above zero.
     */
    public enum Type {
        message_follow(R.drawable.icon_followed),
        message_report_approved(R.drawable.icon_approved),
        message_report_rejected(R.drawable.icon_rejected),
        message_like_report(R.drawable.icon_like),
        message_new_comment(R.drawable.icon_comment),
        message_favorite_added(R.drawable.icon_favourites),
        message_sale_note(R.drawable.icon_approved),
        message_follow_social_friend(-1),
        message_sales(R.drawable.icon_sold),
        message_sales_v2(R.drawable.icon_sold),
        message_expert_like_sale(R.drawable.icon_sold),
        message_system(-1),
        message_mission(-1),
        message_mission_finished(-1),
        message_expert_invite(R.drawable.icon_expert);

        public final int iconResource;

        private Type(int resource) {
            this.iconResource = resource;
        }
    }

    public final long id;
    public final String title;
    public final String date;
    public final Spanned message;
    public final Type type;
    public final Author author;
    public final ReportInfo reportInfo;
    public final SystemInfo system;
    /**
     * The only mutable field. It starts false and decides the row's view type and background.
     */
    public boolean isNew;

    public UserNotification(long id, String title, String date, Spanned message, Type type, Author author, ReportInfo reportInfo, SystemInfo system) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.message = message;
        this.type = type;
        this.author = author;
        this.reportInfo = reportInfo;
        this.system = system;
    }

    /**
     * Sender shown on the left. The avatar URL is loaded into the left image, and the three flags
     * show social badges only for the follow-social-friend type.
     */
    public static class Author {

        public final long userId;
        public final String avatar;
        public final boolean showFacebookIcon;
        public final boolean showTwitterIcon;
        public final boolean showGPlusIcon;

        public Author(final long userId, final String avatar, final boolean showFacebookIcon, final boolean showTwitterIcon, final boolean showGPlusIcon) {
            this.userId = userId;
            this.avatar = avatar;
            this.showFacebookIcon = showFacebookIcon;
            this.showTwitterIcon = showTwitterIcon;
            this.showGPlusIcon = showGPlusIcon;
        }
    }

    /**
     * Linked report. littleTn is the thumbnail URL the adapter loads into the right image, or into
     * the left one when there is no author.
     */
    public static class ReportInfo {

        public final long reportId;
        public final long reportItemId;
        public final String littleTn;
        public final String bigTn;

        public ReportInfo(final long reportId, final long reportItemId, final String littleTn, final String bigTn) {
            this.reportId = reportId;
            this.reportItemId = reportItemId;
            this.littleTn = littleTn;
            this.bigTn = bigTn;
        }
    }

    /**
     * Image URL shown on the left for system and expert-invite notifications.
     */
    public static class SystemInfo {

        public final String image;

        public SystemInfo(final String image) {
            this.image = image;
        }
    }
}
