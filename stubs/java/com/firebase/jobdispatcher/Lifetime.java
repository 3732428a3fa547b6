/*
 * Stand-in for Firebase JobDispatcher's Lifetime (com.firebase:firebase-jobdispatcher), not the
 * library itself. The stand-in keeps jobs in memory only, so FOREVER is accepted but a job does
 * not outlive the process.
 */
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
