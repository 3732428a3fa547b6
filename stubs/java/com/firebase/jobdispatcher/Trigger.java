/*
 * Stand-in for Firebase JobDispatcher's Trigger (com.firebase:firebase-jobdispatcher), not the
 * library itself. Only NOW exists: the job is started as soon as its constraints are met.
 */
package com.firebase.jobdispatcher;

public final class Trigger {
    public static final Trigger NOW = new Trigger();

    private Trigger() {
    }
}
