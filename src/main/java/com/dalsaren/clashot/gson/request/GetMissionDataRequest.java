/*
 * Identifies one mission by mission_id for a mission data request.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GetMissionDataRequest {
	/**
	 * Gson type token for this class, taken from an anonymous TypeToken subclass.
	 */
	public static Type TYPE = new TypeToken<GetMissionDataRequest>() {}.getType();

	@SerializedName("mission_id")
	public long missionId;

	public GetMissionDataRequest(long missionId) {
		this.missionId = missionId;
	}
}
