/*
 * A class with no state; only its type tells receivers anything.
 */
package com.dalsaren.clashot.events.refactored;

public class OnShowInviteFriendsMenuEvent {
}
