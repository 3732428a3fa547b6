/*
 * Stand-in for Firebase JobDispatcher's Constraint (com.firebase:firebase-jobdispatcher), not the
 * library itself. FirebaseJobDispatcher's stand-in checks these against ConnectivityManager
 * before it starts a job.
 */
package com.firebase.jobdispatcher;

public final class Constraint {
    public static final int ON_UNMETERED_NETWORK = 1;
    public static final int ON_ANY_NETWORK = 2;

    private Constraint() {
    }
}
