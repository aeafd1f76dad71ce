/*
 * Runs each submitted runnable on one static cached pool, which reuses an idle thread or starts a
 * new one.
 */
package com.lanbetra.commlibrary.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared worker pool for work that must stay off the main thread.
 */
public class DefaultExecutor {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // The counter only names the threads: default-executor-1, default-executor-2, and so
            // on.
            Thread thread = new Thread(r, "default-executor-" + COUNT.incrementAndGet());
            // Daemon threads do not keep the JVM running.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
