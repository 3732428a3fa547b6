/*
 * Upload event whose getName() returns "ReportUploadFlurryEvent". It holds a tag string and seven
 * stage labels, from "Create" to "Done". The fields are public static but not final, so any code
 * can reassign them.
 */
package com.dalsaren.clashot.net.flurry;

public class ReportUploadFlurryEvent extends BaseFlurryEvent {
    static public String EVENT_TAG = "ReportUpload";
    static public String EVENT_REPORT_CREATE = "Create";
    static public String EVENT_REPORT_CANCEL = "Cancel";
    static public String EVENT_REPORT_DELETE = "Delete";
    static public String EVENT_REPORT_PAUSE = "Pause";
    static public String EVENT_REPORT_START = "Start";
    static public String EVENT_REPORT_ERROR = "Error";
    static public String EVENT_REPORT_DONE = "Done";
}
