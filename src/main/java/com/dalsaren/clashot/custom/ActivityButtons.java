/*
 * A bar of five checkable buttons, one per Tab, that reports clicks by posting OnTabClickEvent on
 * App.BUS and registers on that bus only while attached to a window. currentTab tracks the checked
 * button and starts at FEED. isInside is set by goInside and cleared when a back press reaches a
 * TabFragment or when the current tab is clicked while it is set. setSelectedTab moves the check
 * without posting anything, and a click on CAMERA never makes it the current tab.
 */
package com.dalsaren.clashot.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.dto.Tab;
import com.dalsaren.clashot.events.refactored.OnTabClickEvent;
import com.dalsaren.clashot.fragments.ClashotFragments;
import com.dalsaren.clashot.fragments.TabFragment;

import java.util.HashMap;
import java.util.Map;

public class ActivityButtons extends FrameLayout implements ClashotFragments.OnBackPressedListener {

    private Context mContext;

    CheckableButton mReports;
    CheckableButton mFeed;
    CheckableButton mCamera;
    CheckableButton mProfile;
    CheckableButton mOptions;

    private Tab currentTab;
    /**
     * Filled once in init with all five tabs, so get never misses for a Tab value used here.
     */
    private Map<Tab, CheckableButton> buttons;
    /**
     * While true, a click on the current tab posts an event instead of being ignored.
     */
    private boolean isInside = false;

    public ActivityButtons(Context context) {
        super(context);
        init(context);
    }

    public ActivityButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActivityButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        buttons = new HashMap<>();
        // Inflated without a root and then attached with addView, so the layout becomes this
        // frame's only child.
        View v = View.inflate(mContext, R.layout.activity_buttons, null);
        mReports = (CheckableButton) v.findViewById(R.id.buttonrowB1);
        mFeed = (CheckableButton) v.findViewById(R.id.buttonrowB2);
        mCamera = (CheckableButton) v.findViewById(R.id.buttonrowB3);
        mProfile = (CheckableButton) v.findViewById(R.id.buttonrowB4);
        mOptions = (CheckableButton) v.findViewById(R.id.buttonrowB5);

        buttons.put(Tab.REPORTS, mReports);
        buttons.put(Tab.FEED, mFeed);
        buttons.put(Tab.CAMERA, mCamera);
        buttons.put(Tab.PROFILE, mProfile);
        buttons.put(Tab.OPTIONS, mOptions);

        // FEED starts as both the current and the checked tab, matching each other before any
        // click.
        currentTab = Tab.FEED;
        mFeed.setChecked(true);

        addView(v);
        // Click listeners are attached only outside the layout editor preview.
        if (!isInEditMode()) {
            setupTab(mReports, Tab.REPORTS);
            setupTab(mFeed, Tab.FEED);
            setupTab(mCamera, Tab.CAMERA);
            setupTab(mProfile, Tab.PROFILE);
            setupTab(mOptions, Tab.OPTIONS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow so the view receives bus events only
        // while attached.
        App.BUS.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        App.BUS.unregister(this);
    }

    public void goInside() {
        isInside = true;
    }

    @Override
    public void onBackPressed(Fragment currentFragment) {
        if (currentFragment instanceof TabFragment) {
            // Only a back press that lands on a TabFragment leaves the inside state; other
            // fragments keep it.
            isInside = false;
        }
    }

    private void setupTab(CheckableButton button, final Tab tab) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same tab while inside posts the event and clears isInside, so a second click on
                // that tab then does nothing.
                if (currentTab == tab && isInside) {
                    isInside = false;
                    App.BUS.post(new OnTabClickEvent(tab));
                } else if (currentTab != tab || isInside) {
                    App.BUS.post(new OnTabClickEvent(tab));
                    // CAMERA never becomes currentTab: its own button is unchecked instead, so the
                    // previous tab stays checked and current.
                    if(tab != Tab.CAMERA) {
                        buttons.get(currentTab).setChecked(false);
                        currentTab = tab;
                    } else {
                        buttons.get(tab).setChecked(false);
                    }
                }
            }
        });
    }

    /**
     * Unchecks the old tab before checking the new one, so passing the current tab leaves it
     * checked; unlike a click it posts no event and leaves isInside unchanged.
     */
    public void setSelectedTab(Tab tab) {
        buttons.get(currentTab).setChecked(false);
        currentTab = tab;
        buttons.get(tab).setChecked(true);
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

}
