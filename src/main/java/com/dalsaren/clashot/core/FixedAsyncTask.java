package com.dalsaren.clashot.core;

import android.os.AsyncTask;

/**
 * AsyncTask that always runs on the thread pool executor
 *
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class FixedAsyncTask<Params, Progress, Result> extends
        AsyncTask<Params, Progress, Result> {

    /**
     * Plain execute() uses the serial executor, where one long task holds up the rest. This runs
     * tasks in parallel on the shared pool.
     */
    public final AsyncTask<Params, Progress, Result> fixedExecute(
            Params... params) {
        return this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                params);
    }

}
