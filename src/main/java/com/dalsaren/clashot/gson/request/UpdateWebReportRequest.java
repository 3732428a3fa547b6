/*
 * Builds the JSON body for updating an already uploaded report, copying the server-side id, the
 * category and the title from a Report. A blank title is replaced by a localized placeholder, and
 * TYPE gives Gson the exact class to use when serializing it.
 */
package com.dalsaren.clashot.gson.request;

import android.content.Context;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Report;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class UpdateWebReportRequest
{
    public static Type TYPE = new TypeToken<UpdateWebReportRequest>(){}.getType();

    @SerializedName("report_id")
    public long reportId;

    @SerializedName("category_id")
    public int categoryId;

    @SerializedName("title")
    public String title;

    public UpdateWebReportRequest(Report report, Context context)
    {
        // An empty title becomes the report_noname string resource, so this request does not carry
        // a blank title; a null title throws NullPointerException here.
        if(report.title.length() == 0 || report.title.equals(""))
        {
            this.title = context.getResources().getString(R.string.report_noname);
        }
        else
        {
            this.title = report.title;
        }

        this.categoryId = report.categoryId;
        // The server-assigned id is sent, not any local one, so the report must already exist on
        // the server.
        this.reportId = report.serverId;
    }
}
