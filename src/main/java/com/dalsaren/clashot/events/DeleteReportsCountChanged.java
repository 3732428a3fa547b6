/*
 * Empty event type whose class alone is the signal.
 */
package com.dalsaren.clashot.events;

public class DeleteReportsCountChanged {
}
