/*
 * Paged request for the user's reports, twenty per page from a given offset, optionally filtered
 * by a status string taken from the nested enum.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class WizardReportsGetRequest
{
    public static Type TYPE = new TypeToken<WizardReportsGetRequest>(){}.getType();
    public int offset;
    /**
     * The page size defaults to 20 and neither constructor changes it.
     */
    public int limit = 20;
    public String status;

    /**
     * Leaves status null, which Gson by default leaves out of the JSON, so no status filter is
     * sent.
     */
    public WizardReportsGetRequest(int offset)
    {
        this.offset = offset;
    }

    public WizardReportsGetRequest(int offset, ReportStatuses status)
    {
        this.offset = offset;
        this.status = status.getStringValue();
    }

    /**
     * Maps each filter to the exact string the server expects, for example APPROVED to "online".
     */
    public enum ReportStatuses
    {
        APPROVED("online"),
        REJECTED("declined");

        String status;

        ReportStatuses(String status)
        {
            this.status = status;
        }

        public String getStringValue()
        {
            return status;
        }
    }
}
