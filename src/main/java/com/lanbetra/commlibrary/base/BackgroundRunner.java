package com.lanbetra.commlibrary.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Runs a BackgroundTask as soon as it is built: doInBackground(taskId, params) on the
 * DefaultExecutor, then onPostExecute(taskId, result) on the main thread. A task that throws
 * delivers null. After cancel() the result is no longer delivered.
 */
public class BackgroundRunner<T> {
    private static final String TAG = "BackgroundRunner";
    private static Handler mainHandler;

    private volatile boolean cancelled;

    public BackgroundRunner(final BackgroundTask<T> task, final int taskId, final Object... params) {
        final Handler handler = getMainHandler();
        DefaultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = task.doInBackground(taskId, params);
                } catch (RuntimeException e) {
                    Log.e(TAG, "task " + taskId + " failed", e);
                }
                final T delivered = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            task.onPostExecute(taskId, delivered);
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    private static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
