/*
 * Stand-in for Firebase JobDispatcher's Job (com.firebase:firebase-jobdispatcher), not the
 * library itself. An immutable description of one job, built with Job.Builder; it is also the
 * JobParameters handed to the service.
 */
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    final Class<? extends JobService> service;
    final String tag;
    final int lifetime;
    final Trigger trigger;
    final boolean replaceCurrent;
    final boolean recurring;
    final RetryStrategy retryStrategy;
    final Bundle extras;
    final int[] constraints;

    private Job(Builder b) {
        service = b.service;
        tag = b.tag;
        lifetime = b.lifetime;
        trigger = b.trigger;
        replaceCurrent = b.replaceCurrent;
        recurring = b.recurring;
        retryStrategy = b.retryStrategy;
        extras = b.extras;
        constraints = b.constraints;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private Class<? extends JobService> service;
        private String tag;
        private int lifetime;
        private Trigger trigger = Trigger.NOW;
        private boolean replaceCurrent;
        private boolean recurring;
        /**
         * This stub defaults to DEFAULT_LINEAR; the library's Builder defaults to
         * DEFAULT_EXPONENTIAL.
         */
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_LINEAR;
        private Bundle extras;
        private int[] constraints = new int[0];

        Builder() {
        }

        public Builder setLifetime(int lifetime) {
            this.lifetime = lifetime;
            return this;
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Builder setConstraints(int... constraints) {
            this.constraints = constraints.clone();
            return this;
        }

        public Job build() {
            // This stub checks only service and tag and throws IllegalStateException; the
            // library's build runs its full validator.
            if (service == null || tag == null) {
                throw new IllegalStateException("A job needs a service and a tag");
            }
            return new Job(this);
        }
    }
}
