/*
 * Gson body with an array of report ids, written as a JSON array under the key report_id.
 */
package com.dalsaren.clashot.gson.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteWizardReportsRequest {

    public static final Type TYPE = new TypeToken<DeleteWizardReportsRequest>() {}.getType();

    public long[] report_id;

    public DeleteWizardReportsRequest(long[] reportIds) {
        report_id = reportIds;
    }
}
