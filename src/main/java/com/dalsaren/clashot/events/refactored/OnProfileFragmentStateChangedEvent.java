/*
 * Marker event without any fields, so listeners react to its type only.
 */
package com.dalsaren.clashot.events.refactored;

public class OnProfileFragmentStateChangedEvent {
}
