/*
 * Event holding a follow list type, a long date value and a messages flag in public fields.
 */
package com.dalsaren.clashot.events.refactored;

import com.dalsaren.clashot.ui.follow.FollowFragment;

public class OnFollowsCountClickEvent {
    public FollowFragment.FollowListType type;
    public long countdownDate;
    /**
     * Stays false unless the three-argument constructor is used.
     */
    public boolean isOpenedFromMessages = false;

    public OnFollowsCountClickEvent(FollowFragment.FollowListType type, long countdownDate) {
        this.type = type;
        this.countdownDate = countdownDate;
    }

    /**
     * Delegates to the two-argument constructor so type and date are set the same way, then
     * overrides the flag; countDate ends up in countdownDate.
     */
    public OnFollowsCountClickEvent(FollowFragment.FollowListType type, long countDate, boolean isOpenedFromMessages) {
        this(type, countDate);
        this.isOpenedFromMessages = isOpenedFromMessages;
    }
}
