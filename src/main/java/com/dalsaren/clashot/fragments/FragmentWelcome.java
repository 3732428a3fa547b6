/*
 * Welcome tab whose log-in and sign-up buttons only post OnLoginRequiredEvent or
 * OnRegistrationClickEvent on the app bus, leaving navigation to whoever listens. It reads the
 * user session from the hosting activity, which must therefore be a ClashotFragments, and on
 * resume stamps a sync time when the session is not synchronized.
 */
package com.dalsaren.clashot.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalsaren.clashot.App;
import com.dalsaren.clashot.R;
import com.dalsaren.clashot.auth.UserSession;
import com.dalsaren.clashot.events.refactored.OnLoginRequiredEvent;
import com.dalsaren.clashot.events.refactored.OnProfileFragmentStateChangedEvent;
import com.dalsaren.clashot.events.refactored.OnRegistrationClickEvent;
import com.dalsaren.clashot.events.refactored.OnUserLoggedEvent;
import com.squareup.otto.Subscribe;

public class FragmentWelcome extends TabFragment {
    private UserSession userSession;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them.
     */
    public FragmentWelcome() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        disableHomeButton();
        getActionBar().setTitle(R.string.app_name);
        userSession = ((ClashotFragments) getActivity()).userSession;

        View v = inflater.inflate(R.layout.fragment_welcome2, container, false);

        Button logInButton;
        Button signUpButton;

        logInButton = (Button) v.findViewById(R.id.logIn);
        signUpButton = (Button) v.findViewById(R.id.signUp);

        logInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.BUS.post(new OnLoginRequiredEvent());
            }
        });
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.BUS.post(new OnRegistrationClickEvent());
            }
        });

        return v;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Records the current time as the last synchronization only when the session reports it is
        // not synchronized.
        if (!userSession.isSynchronized()) {
            userSession.setLastTimeSynchronized(System.currentTimeMillis());
        }
    }

    @Override
    public boolean isActivityMenuVisible() {
        return true;
    }


    @Subscribe
    public void onUserLoggedEvent(OnUserLoggedEvent event) {
        if (event.isUserLogged) {
            // Only a logged-in event triggers the follow-up post, and that post is made from the
            // UI thread whatever thread delivered the event.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    App.BUS.post(new OnProfileFragmentStateChangedEvent());
                }
            });
        }
    }
}
