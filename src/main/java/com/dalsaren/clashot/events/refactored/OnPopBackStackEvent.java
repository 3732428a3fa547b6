/*
 * Marker event with no fields, so its type alone carries the meaning.
 */
package com.dalsaren.clashot.events.refactored;

public class OnPopBackStackEvent {
}
