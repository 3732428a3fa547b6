/*
 * Wraps a hashtag list, kept by reference in a package-visible field.
 */
package com.dalsaren.clashot.ui.new_wizard;

import java.util.List;

public class AddHashtagEvent {
    List<String> hashtags;

    public AddHashtagEvent(List<String> hashtags) {
        this.hashtags = hashtags;
    }
}
