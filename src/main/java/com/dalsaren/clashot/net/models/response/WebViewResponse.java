/*
 * A page URL with an alpha value, plus message and mission ids that default to 0 when the JSON
 * lacks their keys.
 */
package com.dalsaren.clashot.net.models.response;

import com.google.gson.annotations.SerializedName;

public class WebViewResponse {

    public String                   url;
    public float                    alpha;

    @SerializedName("message_id")
    public long                     messageId;

    @SerializedName("mission_id")
    public long                     missionId;

}
