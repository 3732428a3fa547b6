/*
 * Gson body pairing a mission with a message, written as mission_id and message_id; the
 * constructor sets both long ids.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AddUserToMissionRequest {

    public static Type TYPE = new TypeToken<AddUserToMissionRequest>() {}.getType();

    @SerializedName(value = "mission_id")
    public long missionId;

    @SerializedName(value = "message_id")
    public long messageId;

    public AddUserToMissionRequest(long missionId, long messageId) {
        this.missionId = missionId;
        this.messageId = messageId;
    }
}
