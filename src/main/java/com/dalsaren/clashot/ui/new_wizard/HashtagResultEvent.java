/*
 * Carries chosen hashtags to NewWizardActivity, which hands them to the wizard fragment.
 */
package com.dalsaren.clashot.ui.new_wizard;

import java.util.List;

public class HashtagResultEvent {
    public List<String> hashtags;

    public HashtagResultEvent(List<String> hashtags) {
        this.hashtags = hashtags;
    }
}
