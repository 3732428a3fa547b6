/*
 * Adds no members; its getName() returns "ReportSendProcessFlurryEvent".
 */
package com.dalsaren.clashot.net.flurry;

public class ReportSendProcessFlurryEvent extends BaseFlurryEvent {
}
