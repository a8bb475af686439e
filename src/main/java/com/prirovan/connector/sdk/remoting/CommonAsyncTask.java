package com.prirovan.connector.sdk.remoting;

import android.os.AsyncTask;
import android.util.Pair;

/**
 * A task that runs one web service call and reports its unwrapped result.
 */
public abstract class CommonAsyncTask<F> extends AsyncTask<Void, Void, Pair<ApiResponseStatus, F>> {

    /**
     * Starts the task. A task can be started only once.
     */
    public abstract void executeTask();
}
