/*
 * Request body for asking the server for user suggestions that match a typed query, limited to a
 * given count and tied to one report.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UserSuggestRequest
{
    public static Type TYPE = new TypeToken<UserSuggestRequest>(){}.getType();

    public String query;
    public int limit;

    /**
     * Goes out under the key "report_id"; query and limit keep their field names as keys.
     */
    @SerializedName("report_id")
    public long reportId;

    public UserSuggestRequest(String query, int limit, long reportId)
    {
        this.query = query;
        this.limit = limit;
        this.reportId = reportId;
    }
}
