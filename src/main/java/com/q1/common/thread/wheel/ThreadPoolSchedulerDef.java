/*
 * Lazily created process-wide singleton that hands out two executors through PoolService. MAIN
 * runs work on the Android main thread, and any other type goes to one daemon background thread.
 * Callers pick a ThreadPool by type and call run on it.
 */
package com.q1.common.thread.wheel;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程调度：getInstance().getPoolService().threadPool(type).run(runnable)
 */
public class ThreadPoolSchedulerDef {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ThreadPoolSchedulerDef sInstance;
    private final PoolService poolService = new PoolService();

    private ThreadPoolSchedulerDef() {
    }

    public static ThreadPoolSchedulerDef getInstance() {
        if (null == sInstance) {
            synchronized (ThreadPoolSchedulerDef.class) {
                if (null == sInstance) {
                    sInstance = new ThreadPoolSchedulerDef();
                }
            }
        }
        return sInstance;
    }

    public PoolService getPoolService() {
        return poolService;
    }

    public interface ThreadPool {
        void run(Runnable runnable);
    }

    public static class PoolService {

        private final ThreadPool main = new ThreadPool() {
            private final Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run(Runnable runnable) {
                // On the main thread already, so the runnable runs inline and synchronously; from
                // any other thread it is queued and runs later.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    runnable.run();
                } else {
                    handler.post(runnable);
                }
            }
        };

        private final ThreadPool io = new ThreadPool() {
            // A single thread, so IO tasks run one at a time in submission order; daemon so it
            // does not keep the process alive.
            private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "q1-common-io");
                    thread.setDaemon(true);
                    return thread;
                }
            });

            @Override
            public void run(Runnable runnable) {
                executor.execute(runnable);
            }
        };

        public ThreadPool threadPool(ThreadPoolType type) {
            // Any type other than MAIN, null included, selects the io pool.
            return type == ThreadPoolType.MAIN ? main : io;
        }
    }
}
