/*
 * A bottom menu bar of five toggle buttons, one per MENU_ITEM, that tracks the selected tab and
 * posts an OnMenuItemClickEvent on the app bus. It also tracks whether the user has navigated
 * below a tab's root. goInside sets that flag, and a back press on a TabFragment or a repeat tap
 * on the current tab clears it. The Wizard button opens its screen without becoming the selected
 * tab. The view registers with the bus only while attached to a window.
 */
package com.dalsaren.clashot.ui.widgets;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.events.refactored.OnMenuItemClickEvent;
import com.dalsaren.clashot.ui.activities.ClashotActivity;
import com.dalsaren.clashot.ui.fragments.TabFragment;

import java.util.HashMap;
import java.util.Map;

public class MenuButtons extends FrameLayout implements ClashotActivity.OnBackPressedListener, View.OnClickListener {

    private MenuItemButton btnFeed;
    private MenuItemButton btnProfile;
    private MenuItemButton btnWizard;
    private MenuItemButton btnSettings;
    private MenuItemButton btnReports;
    private MENU_ITEM selectedMenuItem;
    private Map<MENU_ITEM, MenuItemButton> buttons;
    /**
     * True once goInside was called; a repeat tap on the selected tab then posts an event instead
     * of doing nothing.
     */
    private boolean isInside = false;

    public MenuButtons(Context context) {
        super(context);
        init(context);
    }

    public MenuButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuButtons(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Skipped in the layout editor, which leaves buttons and selectedMenuItem null there.
        if (!isInEditMode()) {
            // Inflated without a root, so it is attached only by the addView at the end of this
            // block.
            View view = inflate(context, R.layout.menu_buttons, null);
            btnFeed = view.findViewById(R.id.btn_feed);
            btnReports = view.findViewById(R.id.btn_reports);
            btnWizard = view.findViewById(R.id.btn_wizard);
            btnProfile = view.findViewById(R.id.btn_profile);
            btnSettings = view.findViewById(R.id.btn_settings);

            setUpMenuButtons(btnFeed, MENU_ITEM.FEED);
            setUpMenuButtons(btnReports, MENU_ITEM.REPORTS);
            setUpMenuButtons(btnWizard, MENU_ITEM.WIZARD);
            setUpMenuButtons(btnProfile, MENU_ITEM.PROFILE);
            setUpMenuButtons(btnSettings, MENU_ITEM.SETTINGS);

            selectedMenuItem = MENU_ITEM.FEED;
            // FEED starts as both the tracked and the checked tab.
            btnFeed.setChecked(true);

            buttons = new HashMap<>();
            buttons.put(MENU_ITEM.FEED, btnFeed);
            buttons.put(MENU_ITEM.WIZARD, btnWizard);
            buttons.put(MENU_ITEM.REPORTS, btnReports);
            buttons.put(MENU_ITEM.PROFILE, btnProfile);
            buttons.put(MENU_ITEM.SETTINGS, btnSettings);
            addView(view);
        }
    }

    private void setUpMenuButtons(ToggleButton toggleButton, MENU_ITEM menuItem) {
        toggleButton.setOnClickListener(this);
        toggleButton.setTag(menuItem);
    }

    @Override
    public void onClick(View v) {
        if (selectedMenuItem == v.getTag() && isInside) {
            isInside = false;
            App.BUS.post(new OnMenuItemClickEvent((MENU_ITEM) v.getTag()));
        } else if (selectedMenuItem == v.getTag() && !isInside) {
            // Already on this tab's root: nothing to do
        } else {
            // By now MenuItemButton's click toggle has already checked the tapped button. For a
            // normal tab, the previous tab is unchecked and tracking moves to the new one. For
            // WIZARD, the wizard button itself is unchecked at once and the tracked tab stays as
            // it was.
            if (v.getTag() != MENU_ITEM.WIZARD) {
                buttons.get(selectedMenuItem).setUnchecked();
                selectedMenuItem = (MENU_ITEM) v.getTag();
            } else {
                buttons.get(v.getTag()).setUnchecked();
            }
            App.BUS.post(new OnMenuItemClickEvent((MENU_ITEM) v.getTag()));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unregister in onDetachedFromWindow so the view is registered only while
        // attached.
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
            isInside = false;
        }
    }

    /**
     * The old tab is unchecked before the new one is checked, so passing the current item leaves
     * it checked.
     */
    public void setSelectedTab(MENU_ITEM menuItem) {
        buttons.get(selectedMenuItem).setUnchecked();
        selectedMenuItem = menuItem;
        buttons.get(menuItem).setChecked(true);
    }

    public enum MENU_ITEM {
        FEED,
        WIZARD,
        REPORTS,
        PROFILE,
        SETTINGS
    }
}
