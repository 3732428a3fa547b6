/*
 * Request body linking a mission and a message by id. The constructor takes missionId first and
 * messageId second, sent as mission_id and message_id.
 */
package com.dalsaren.clashot.net.models.request;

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
