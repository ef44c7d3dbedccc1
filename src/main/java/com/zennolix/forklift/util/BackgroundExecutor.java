/*
 * Runs Runnables off the calling thread through one shared cached thread pool, reached via the
 * static instance and created on first use. If creating the pool throws, the error is logged and
 * each task gets its own new Thread instead.
 */
package com.zennolix.forklift.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    public static final BackgroundExecutor instance = new BackgroundExecutor();
    private String tag = "ThreadUtil";
    private ExecutorService executorService;

    private BackgroundExecutor() {
    }

    /**
     * The pool is created on first use only. After a failed creation the field stays null, so the
     * next call tries again.
     */
    private ExecutorService getExecutorService() {
        if (executorService == null) {
            try {
                executorService = Executors.newCachedThreadPool();
            } catch (Exception e) {
                LogUtils.logError(tag, "create thread service error:"
                        + e.getMessage());
            }
        }

        return executorService;
    }


    public void execute(Runnable runnable) {
        ExecutorService service = getExecutorService();
        if (service != null) {
            service.execute(runnable);
        } else {
            Thread thread = new Thread(runnable);
            thread.start();
        }
    }

}
