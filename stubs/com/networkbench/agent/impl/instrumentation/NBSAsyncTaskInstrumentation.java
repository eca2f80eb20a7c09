/*
 * Runs the task untraced, where the library wraps it in a trace.
 */
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

/**
 * Stand-in for the Tingyun/NetworkBench AsyncTask tracer: hands on to AsyncTask.execute.
 */
public class NBSAsyncTaskInstrumentation {

    @SafeVarargs
    public static <P> AsyncTask<P, ?, ?> execute(AsyncTask<P, ?, ?> task, P... params) {
        return task.execute(params);
    }
}
