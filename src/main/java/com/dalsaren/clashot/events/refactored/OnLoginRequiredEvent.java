/*
 * Event storing varargs int action codes; passing none gives an empty array, not null.
 */
package com.dalsaren.clashot.events.refactored;

public class OnLoginRequiredEvent {
    public int[] actionCodes;

    public OnLoginRequiredEvent(int... actionCodes) {
        this.actionCodes = actionCodes;
    }
}
