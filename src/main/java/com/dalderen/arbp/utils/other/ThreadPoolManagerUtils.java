/*
 * Lazily created singleton that runs tasks either one at a time, in submission order, on a
 * single-thread executor, or concurrently on a cached pool that creates threads as needed. The
 * instance and both pools are created on first use with double-checked locking on the class
 * object.
 */
package com.dalderen.arbp.utils.other;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManagerUtils {
    private static ThreadPoolManagerUtils utils;

    private ThreadPoolManagerUtils() {
    }

    public static ThreadPoolManagerUtils getInstance() {
        LogUtils.e("---", "0-----");
        if (utils == null) {
            synchronized (ThreadPoolManagerUtils.class) {
                if (utils == null) {
                    utils = new ThreadPoolManagerUtils();
                }
            }
        }
        return utils;
    }

    public void addTaskToSinglePool(Runnable runnable) {
        if (singlePool == null) {
            synchronized (ThreadPoolManagerUtils.class) {
                if (singlePool == null) {
                    singlePool = Executors.newSingleThreadExecutor();
                }
            }
        }
        // submit wraps the task in a Future that is discarded, so an exception thrown by the task
        // is held there and not reported.
        singlePool.submit(runnable);
    }

    public void addTaskToCatchPool(Runnable runnable) {
        if (catchPool == null) {
            synchronized (ThreadPoolManagerUtils.class) {
                if (catchPool == null) {
                    catchPool = Executors.newCachedThreadPool();
                }
            }
        }
        // Unlike submit above, execute lets an exception from the task reach the worker thread's
        // uncaught-exception handler.
        catchPool.execute(runnable);
    }

    private ExecutorService catchPool = null;
    private ExecutorService singlePool = null;
}
