/*
 * An event with no data; only its type tells receivers anything.
 */
package com.dalsaren.clashot.events;

public class CancelDialogFragmentEvent {
    public CancelDialogFragmentEvent() {
    }
}
