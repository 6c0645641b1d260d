/*
 * Runs a task on a daemon thread of its own, first at once and then with interval seconds between
 * the end of one run and the start of the next.
 */
package com.q1.common.reporter;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 周期任务：start() 后立即执行一次，之后每 interval 秒执行一次
 */
public class RetryTask {

    private final int interval;
    private final Runnable task;
    private ScheduledExecutorService scheduler;

    public RetryTask(int interval, Runnable task) {
        this.interval = interval;
        this.task = task;
    }

    public synchronized void start() {
        // A second start is ignored, so one task never gets two schedulers.
        if (null != scheduler) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "q1-report-retry");
                // A daemon thread, so the pending schedule does not keep the JVM alive.
                thread.setDaemon(true);
                return thread;
            }
        });
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }, 0, interval, TimeUnit.SECONDS);
    }
}
