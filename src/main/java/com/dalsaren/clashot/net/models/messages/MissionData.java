/*
 * Mission details attached to a message: localized texts, sponsor logo, status, display options,
 * the seller list and the user's earnings.
 */
package com.dalsaren.clashot.net.models.messages;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MissionData {
    /**
     * SerializedName maps the lowercase JSON values active, new and finished to these constants.
     */
    public enum MISSION_STATUS {
        @SerializedName("active") ACTIVE,
        @SerializedName("new") NEW,
        @SerializedName("finished") FINISHED
    }

    public long id;
    public MessageLocalizedText title;
    public Uri sponsor_logo;
    public MessageLocalizedText start_message_text;
    public MessageLocalizedText finish_message_text;
    public MessageLocalizedText finish_message_sellers_text;
    public MessageLocalizedText finish_message_earned_text;
    public MISSION_STATUS status;
    public MissionOptions options;
    public ArrayList<MissionSeller> sellers;
    public float user_earned;
    public String url;
}
