/*
 * Text switcher that cycles through a FeedReport's last comments, showing one "user: message" line
 * at a time. setReport must run before nextComment. nextComment advances a position that starts at
 * -1 and wraps to 0 after the last comment, optionally animating the change and notifying the
 * OnCommentSwitchListener.
 */
package com.dalsaren.clashot.fragments.feeds;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Comment;
import com.dalsaren.clashot.dto.FeedReport;

public class CommentSwitcher extends TextSwitcher {
	private static final int OUT_ANIMATION_DELAY = 300;
	private static final float TEXT_VIEW_WIDTH = 0.75f;

	public CommentSwitcher(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(final Context context) {
		setFactory(new ViewSwitcher.ViewFactory() {

			public View makeView() {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.LEFT | Gravity.TOP);
				tv.setTextSize(12f);
				tv.setSingleLine();
				tv.setEllipsize(TextUtils.TruncateAt.END);
				tv.setTextColor(context.getResources().getColor(
						R.color.light_grey));

				// define width
				int width = context.getResources().getDisplayMetrics().widthPixels;
				// Each text view is 75% of the screen width, and longer comments end in an
				// ellipsis on a single line.
				tv.setWidth((int)(width * TEXT_VIEW_WIDTH));
				tv.requestLayout();

				return tv;
			}
		});
	}

	public void setOnCommentSwitchListener(
			OnCommentSwitchListener onCommentSwitchListener) {
		this.onCommentSwitchListener = onCommentSwitchListener;
	}

	public void setReport(FeedReport r) {
		report = r;
		position = -1;
		// An empty comment list hides the view, and the nextComment call that follows returns
		// without changing it.
		if (r.lastComments.isEmpty())
			setVisibility(View.GONE);
		nextComment(false);
	}

	public void nextComment(boolean animate) {
		if (report.lastComments.isEmpty())
			return;

		setVisibility(View.VISIBLE);

		// With exactly one comment already shown, advancing would redisplay the same text, so
		// nothing happens. Right after setReport the position is -1, so that single comment is
		// still shown once.
		if (!(position == 0 && report.lastComments.size() == 1)) {
			if (animate) {
				Animation commentIntro = AnimationUtils.loadAnimation(getContext(),
						R.anim.slide_in_from_top_with_alpha);

				Animation commentOutro = AnimationUtils.loadAnimation(getContext(),
						R.anim.slide_out_to_bottom_with_alpha);
				// The outgoing text starts leaving 300 ms late, so the new comment slides in
				// first.
				commentOutro.setStartOffset(OUT_ANIMATION_DELAY);

				setInAnimation(commentIntro);
				setOutAnimation(commentOutro);
			} else {
				setInAnimation(null);
				setOutAnimation(null);
			}

			position++;
			if (position >= report.lastComments.size())
				position = 0;
			Comment c = report.lastComments.get(position);

			// Newlines become spaces so multi-line messages fit on the single line; a null message
			// shows as empty text after the colon.
			String parsedMessage = c.message == null ? "" : c.message.trim()
					.replace("\n", " ");
			StringBuilder builder = new StringBuilder(c.userName).append(": ")
					.append(parsedMessage);
			setText(builder);
			if (onCommentSwitchListener != null)
				onCommentSwitchListener.onCommentSwitch();
		}
	};

	public String getSelectedUsername() {
		// Null until a comment has been shown for the current report.
		return position == -1 ? null : report.lastComments.get(position).userName;
	}

	private OnCommentSwitchListener onCommentSwitchListener;
	private FeedReport report;
	private int position;

	public interface OnCommentSwitchListener {
		public void onCommentSwitch();
	}
}
