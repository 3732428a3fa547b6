/*
 * Base for list adapters of FeedReport items that also rotate comments shown in their rows. Each
 * instance starts with an empty list and is passed to the activity's inject method. switchComments
 * advances every switcher the subclass reports.
 */
package com.dalsaren.clashot.adapters;

import android.widget.ArrayAdapter;

import com.dalsaren.clashot.activities.BaseActivity;
import com.dalsaren.clashot.dto.FeedReport;
import com.dalsaren.clashot.fragments.feeds.CommentSwitcher;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsReportsAdapter extends ArrayAdapter<FeedReport> {

    protected AbsReportsAdapter(BaseActivity activity, int resource) {
        super(activity, resource, new ArrayList<FeedReport>());
        activity.inject(this);
    }

    public void switchComments() {
        List<CommentSwitcher> list = getCommentSwitchersList();

        for (CommentSwitcher switcher : list) {
            // Each switcher moves to its next comment, passing true.
            switcher.nextComment(true);
        }
    }

    protected abstract List<CommentSwitcher> getCommentSwitchersList();

}
