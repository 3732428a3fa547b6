/*
 * Request body listing report ids to delete, sent as one JSON array under report_id.
 */
package com.dalsaren.clashot.net.models.request;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class DeleteWizardReportsRequest {

    public final static Type TYPE = new TypeToken<DeleteWizardReportsRequest>() {}.getType();

    public long[] report_id;

    public DeleteWizardReportsRequest(long[] report_id) {
        // The array is stored by reference, so changes the caller makes before serialization
        // appear in the request.
        this.report_id = report_id;
    }

}
