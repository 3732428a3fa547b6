/*
 * Application-wide singleton session built from the application context; all its state and
 * behaviour come from UserPreferences.
 */
package com.dalsaren.clashot.auth;

import android.content.Context;

import com.dalsaren.clashot.module.ForApplication;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class UserSession extends UserPreferences {

    @SuppressWarnings("unused")
    private static final String LOG_TAG = UserSession.class.getSimpleName();

    @Inject
    public UserSession(@ForApplication Context appContext) {
        super(appContext);
    }
}
