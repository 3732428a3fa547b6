/*
 * Stand-in for Firebase JobDispatcher's RetryStrategy (com.firebase:firebase-jobdispatcher), not
 * the library itself. DEFAULT_LINEAR: the n-th retry waits n * 30 s, at most one hour.
 */
package com.firebase.jobdispatcher;

public final class RetryStrategy {
    public static final RetryStrategy DEFAULT_LINEAR = new RetryStrategy(30, 3600);

    final int initialBackoffSeconds;
    final int maximumBackoffSeconds;

    private RetryStrategy(int initialBackoffSeconds, int maximumBackoffSeconds) {
        this.initialBackoffSeconds = initialBackoffSeconds;
        this.maximumBackoffSeconds = maximumBackoffSeconds;
    }

    long delayMillis(int retry) {
        long seconds = Math.min((long) initialBackoffSeconds * retry, maximumBackoffSeconds);
        return seconds * 1000L;
    }
}
