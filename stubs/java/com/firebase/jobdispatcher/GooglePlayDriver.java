/*
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (com.firebase:firebase-jobdispatcher),
 * not the library itself. It talks to no Play service; it only carries the application Context
 * that FirebaseJobDispatcher's stand-in runs jobs with.
 */
package com.firebase.jobdispatcher;

import android.content.Context;

public final class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
