package com.lanbetra.commlibrary.base;

/**
 * Work handed to a BackgroundRunner: doInBackground runs on a worker thread, onPostExecute on the
 * main thread with its result. taskId tells apart the jobs that share one task.
 */
public interface BackgroundTask<T> {

    T doInBackground(int taskId, Object... params);

    void onPostExecute(int taskId, T result);
}
