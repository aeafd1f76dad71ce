// Stand-in for the Tingyun/NetworkBench APM agent (an outside service): AsyncTask.execute calls its plugin rerouted, passed straight on.
package com.networkbench.agent.impl.instrumentation;

import android.os.AsyncTask;

public class NBSAsyncTaskInstrumentation {

    @SuppressWarnings("unchecked")
    public static AsyncTask execute(AsyncTask task, Object... params) {
        return task.execute(params);
    }
}
