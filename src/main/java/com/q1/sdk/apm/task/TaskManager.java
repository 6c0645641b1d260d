/*
 * Runs queued report and block tasks one after another on one daemon thread, named q1-apm-task, so
 * BcReporterHelper works off the caller's thread and in submission order. run wraps every task so
 * that anything it throws is logged and the tasks after it still run on the same executor.
 */
package com.q1.sdk.apm.task;

import android.util.Log;

import com.q1.sdk.apm.bean.ReportInfo;
import com.q1.sdk.apm.report.BcReporterHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the APM's queued reports one after another on a background thread.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "q1-apm-task");
            t.setDaemon(true);
            return t;
        }
    });

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * The info object is read only when the task runs, so the caller should not change it after
     * handing it over.
     */
    public void addReportTask(final ReportInfo info) {
        run(new Runnable() {
            @Override
            public void run() {
                BcReporterHelper.reportInfo(info);
            }
        });
    }

    public void addBlockV2Task(final String json) {
        run(new Runnable() {
            @Override
            public void run() {
                BcReporterHelper.reportBlock(json);
            }
        });
    }

    private void run(final Runnable task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable t) {
                    Log.w("Q1SDK_APM", "task failed: " + t);
                }
            }
        });
    }
}
