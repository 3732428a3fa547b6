/*
 * A TextSwitcher that cycles through a FeedReport's last comments, one line at a time, shown as
 * "user: message". setReport must be called before nextComment or getSelectedUsername, since both
 * read the report. setReport resets the position to -1 and shows the first comment without
 * animation. Each nextComment advances the position with wraparound and can slide the new line in
 * while the old one slides out. It then notifies the listener.
 */
package com.dalsaren.clashot.ui.feeds;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.net.models.Comment;
import com.dalsaren.clashot.net.models.FeedReport;

public class CommentSwitcher extends TextSwitcher {

	public interface OnCommentSwitchListener {
		void onCommentSwitch();
	}
	
	private static final int OUT_ANIMATION_DELAY = 300;
	/**
	 * The fraction of the screen width each text line gets. For example, a screen 1080 px wide
	 * gives 810 px lines.
	 */
	private static final float TEXT_VIEW_WIDTH = 0.75f;
	
	private int position;
	private FeedReport report;
	
	private OnCommentSwitchListener onCommentSwitchListener;
	
	public CommentSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public void init(final Context context) {
		// The switcher asks this factory for its views, so each one becomes a grey, 12sp,
		// single-line TextView that is cut off with an ellipsis.
		setFactory(new ViewSwitcher.ViewFactory() {
			@Override
			public View makeView() {
				TextView commentTextView = new TextView(context);
				commentTextView.setGravity(Gravity.TOP | Gravity.LEFT);
				commentTextView.setTextSize(12);
				commentTextView.setSingleLine();
				commentTextView.setEllipsize(TextUtils.TruncateAt.END);
				commentTextView.setTextColor(context.getResources().getColor(R.color.grey));
				
				DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
				int width = displayMetrics.widthPixels;

				commentTextView.setWidth((int) (width * TEXT_VIEW_WIDTH));
				commentTextView.requestLayout();
				return commentTextView;
			}
		});
	}
	
	public void setOnCommentSwitchListener(OnCommentSwitchListener onCommentSwitchListener) {
		this.onCommentSwitchListener = onCommentSwitchListener;
	}
	
	public void setReport(FeedReport report) {
		this.report = report;
		position = -1;
		// An empty list hides the switcher; nextComment then returns early, so the position stays
		// -1.
		if (report.lastComments.isEmpty()) {
			setVisibility(View.GONE);
		}
		nextComment(false);
	}
	
	public void nextComment(boolean animate) {
		if (!report.lastComments.isEmpty()) {
			setVisibility(View.VISIBLE);
		} else {
			return;
		}
		
		// With a single comment already shown, repeated calls leave the text alone and do not
		// notify the listener.
		if (position == 0 && report.lastComments.size() == 1) {
			return;
		}
		
		if (animate) {
		    Animation commentIntroAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top_with_alpha);
		    Animation commentOutroAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom_with_alpha);
		    // The outgoing line waits 300 ms before sliding down, so the new line's slide from the
		    // top starts first.
		    commentOutroAnim.setStartOffset(OUT_ANIMATION_DELAY);
		    setInAnimation(commentIntroAnim);
		    setOutAnimation(commentOutroAnim);
		} else {
		    setInAnimation(null);
		    setOutAnimation(null);
		}
		
	    // The position wraps around. For example, with 3 comments, position 2 moves to 3 and then
	    // back to 0.
	    position++;
	    if (position >= report.lastComments.size()) {
	    	position = 0;
	    }

		Comment comment = report.lastComments.get(position);
		// A null message still yields "user: " with an empty body; trimming and replacing newlines
		// keeps the text on one line.
		String text = "";
		if (comment.message != null) {
			text = comment.message.trim().replace("\n", " ");
		}
	    StringBuilder sb = new StringBuilder(comment.userName).append(": ").append(text);
	    setText(sb);
	    
	    if (onCommentSwitchListener != null) onCommentSwitchListener.onCommentSwitch();
	}
	
	public String getSelectedUsername() {
		// A position of -1 means no comment has been shown since the last setReport, so there is
		// no username to return.
		if (position == -1) {
			return null;
		}
		return report.lastComments.get(position).userName;
	}
}
