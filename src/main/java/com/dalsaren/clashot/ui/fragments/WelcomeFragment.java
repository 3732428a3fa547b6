/*
 * Welcome tab whose toolbar shows the app name and whose two buttons post login or registration
 * events on the shared bus. onResume stamps a sync time when preferences are not yet synchronized,
 * and a logged-in event makes it post OnProfileFragmentStateChangedEvent.
 */
package com.dalsaren.clashot.ui.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.databinding.FragmentWelcome2Binding;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnProfileFragmentStateChangedEvent;
import com.dalsaren.clashot.events.refactored.OnRegistrationClickEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.squareup.otto.Subscribe;

public class WelcomeFragment extends TabFragment {

    private FragmentWelcome2Binding viewBinding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_welcome2, container, false);

        viewBinding.toolbar.setTitle(R.string.app_name);

        viewBinding.logIn.setOnClickListener(view -> App.BUS.post(new OnLoginRequiredEvent()));
        viewBinding.signUp.setOnClickListener(view -> App.BUS.post(new OnRegistrationClickEvent()));

        return viewBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records the current time in milliseconds as the last synchronization time, only while
        // the preferences report not synchronized.
        if (!App.getUserPreferences().isSynchronized()) {
            App.getUserPreferences().setLastTimeSynchronized(System.currentTimeMillis());
        }
    }

    @Subscribe
    public void onUserLoggedEvent(OnUserLoggedEvent e) {
        // Ignores logged-out events and events received while detached.
        if (isAdded() && e.isUserLogged) {
            if (getActivity() != null) {
                // The re-post is moved onto the main thread, so subscribers of the new event run
                // there whichever thread posted the login event.
                getActivity().runOnUiThread(() -> {
                    App.BUS.post(new OnProfileFragmentStateChangedEvent());
                });
            }
        }
    }

}
