package com.dalsaren.clashot.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalsaren.clashot.R;
import com.dalsaren.clashot.interfaces.InviteButtonClickListener;

/**
 * Column of invite buttons that drop in one after another with a bounce. A click reports the
 * button's id to the InviteButtonClickListener: 0, 1 and 2 for Google, contacts and search, and
 * R.id.facebookButton and R.id.twitterButton for Facebook and Twitter.
 */
public class InviteBounceAnimationView extends LinearLayout {

    private static final long BOUNCE_DURATION = 700;
    private static final long BOUNCE_DELAY_STEP = 100;

    private InviteButtonClickListener inviteButtonClickListener;

    public InviteBounceAnimationView(Context context) {
        this(context, null);
    }

    public InviteBounceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setInviteButtonClickListener(InviteButtonClickListener inviteButtonClickListener) {
        this.inviteButtonClickListener = inviteButtonClickListener;
    }

    /**
     * Builds the buttons and starts their bounce. Calling it again rebuilds them and bounces anew.
     */
    public void init() {
        removeAllViews();
        addButton(0, R.string.google, R.drawable.icon_m_google);
        addButton(R.id.facebookButton, R.string.facebook, R.drawable.icon_m_fb);
        addButton(R.id.twitterButton, R.string.twitter, R.drawable.icon_m_twitter);
        addButton(1, R.string.contacts, 0);
        addButton(2, R.string.invites_search, R.drawable.ic_menu_search);
        post(this::bounce);
    }

    private void addButton(final int buttonId, int titleResId, int iconResId) {
        Button button = new Button(getContext());
        button.setText(titleResId);
        button.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        button.setOnClickListener(v -> {
            if (inviteButtonClickListener != null) {
                inviteButtonClickListener.onInviteButtonClick(buttonId);
            }
        });
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Each button falls from above the view's top edge and bounces into place, each a little after
     * the one before it.
     */
    private void bounce() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(-(child.getBottom() > 0 ? child.getBottom() : getHeight()));
            child.animate()
                    .translationY(0)
                    .setInterpolator(new BounceInterpolator())
                    .setStartDelay(i * BOUNCE_DELAY_STEP)
                    .setDuration(BOUNCE_DURATION)
                    .start();
        }
    }
}
