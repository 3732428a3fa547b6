/*
 * A class with no fields; receivers can react only to its type.
 */
package com.dalsaren.clashot.events.refactored;

public class OnCreateNewReportEvent {
}
