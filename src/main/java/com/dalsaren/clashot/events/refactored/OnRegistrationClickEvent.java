/*
 * Marker event with no fields, so its type alone is the signal.
 */
package com.dalsaren.clashot.events.refactored;

public class OnRegistrationClickEvent {
}
