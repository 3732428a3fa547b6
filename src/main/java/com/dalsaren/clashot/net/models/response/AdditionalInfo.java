/*
 * Holds an optional total count, an Integer that stays null when the key is absent.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;

public class AdditionalInfo {

	@SerializedName("total_count")
	public Integer totalCount;

}
