/*
 * Shared fragment behavior. It caches the activity's support action bar on attach and stays
 * registered with App.BUS from onResume to onPause, so subscriber methods receive events only
 * while resumed. It turns the activity's indeterminate progress indicator on and off from any
 * thread and sends the action bar home button to back navigation. prepareAppForLoggedState posts
 * the logged-in event and then pops the back stack.
 */
package com.dalsaren.clashot.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.events.refactored.OnPopBackStackEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.dalsaren.clashot.ui.activities.ClashotActivity;

public class BaseFragment extends FragmentWithErrorMessage {

    private ActionBar actionBar;

	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity has to be an AppCompatActivity; any other activity throws
        // ClassCastException here.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the activity's indeterminate progress when the fragment is already added.
        if(isAdded()) {
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Each new view starts with the progress indicator hidden.
		hideProgressFromActionBar();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
    public void onResume() {
		super.onResume();
		// Otto throws when unregister has no matching register, so this call and the unregister in
		// onPause must stay paired.
		App.BUS.register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		App.BUS.unregister(this);
	}

    /**
     * Both return false here; subclasses can override them to change the defaults.
     */
    public boolean isActivityMenuVisible() {
        return false;
    }

    public boolean isActionBarOverlay() {
        return false;
    }

    /**
     * Returns the bar cached in onAttach, which is null when the activity has no support action
     * bar; the home-button methods need one.
     */
    protected ActionBar getActionBar() {
        return actionBar;
    }

    public void enableHomeButton() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // Lets onOptionsItemSelected receive the home click; disableHomeButton leaves this menu
        // flag on.
        setHasOptionsMenu(true);
    }

    public void disableHomeButton() {
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The up arrow acts like the back key and is reported as handled; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public void showProgressInActionBar() {
        if(isAdded()) {
            // Posting to the UI thread lets callers on any thread use this. Nothing happens while
            // the fragment is not added.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(true);
                }
            });
        }
    }

    public void hideProgressFromActionBar() {
        if(isAdded()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().setProgressBarIndeterminateVisibility(false);
                }
            });
        }
    }

    protected void prepareAppForLoggedState() {
        // Checks that the fragment is attached and then posts to the UI thread, so background
        // callers can use it.
        if(isAdded() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Runs in this order: post the logged-in state, which shows the profile tab,
                    // then pop the back stack. The activity has to be a ClashotActivity.
                    App.BUS.post(new OnUserLoggedEvent(true));
                    ((ClashotActivity) getActivity()).onPopBackStackEvent(new OnPopBackStackEvent());
                }
            });
        }
    }
}
