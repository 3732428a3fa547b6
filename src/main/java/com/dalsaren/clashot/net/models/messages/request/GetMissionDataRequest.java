/*
 * Request body naming a mission: missionId is sent as mission_id, and the static TYPE holds this
 * class's Type for Gson.
 */
package com.dalsaren.clashot.net.models.messages.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMissionDataRequest {

    public static Type TYPE = new TypeToken<GetMissionDataRequest>() {}.getType();

    @SerializedName(value = "mission_id")
    public long missionId;

    public GetMissionDataRequest(long missionId) {
        this.missionId = missionId;
    }
}
