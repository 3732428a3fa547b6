/*
 * An empty event class; only its type means anything to receivers.
 */
package com.dalsaren.clashot.events;

public class ShowUserChooserFragmentEvent {
}
