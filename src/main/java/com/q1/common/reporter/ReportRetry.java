/*
 * Keeps failed reports from being lost. addEvent retries one report in the background with growing
 * pauses and, if every attempt fails, serializes its params into the database. enqueueDBEvents
 * starts a periodic task that reads the stored events back and resends them through
 * HttpHelper.reportSync. Both paths do their network work on one shared, lazily created thread
 * pool. A stored row is deleted when a resend returns code 1 or when its url or params cannot be
 * recovered.
 */
package com.q1.common.reporter;

import android.text.TextUtils;

import com.q1.common.reporter.db.DatabaseAdapter;
import com.q1.common.reporter.entity.EventDBEntity;
import com.q1.common.reporter.entity.ReportEntity;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.SerializableUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ReportRetry {

    private final int DEFAULT_INTERVAL = 300;

    /**
     * 失败重试任务
     */
    private RetryTask retryTask;

    private static ReportRetry sInstance;

    private ExecutorService executorService;

    public static ReportRetry getInstance() {
        if (null == sInstance) {
            synchronized (ReportRetry.class) {
                if (null == sInstance) {
                    sInstance = new ReportRetry();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds the RetryTask only on the first call but starts it on every call; each tick hands the
     * database scan to the executor.
     */
    public void enqueueDBEvents() {
        if (null == retryTask) {
            retryTask = new RetryTask(DEFAULT_INTERVAL, new Runnable() {
                @Override
                public void run() {
                    execute(new Runnable() {
                        @Override
                        public void run() {
                            final List<EventDBEntity> dbEvents = queryEvents();
                            if (dbEvents.size() == 0) {
                                return;
                            }
                            CommLogUtils.i("轮询数据库中失败事件，准备上报重试: " + Arrays.toString(dbEvents.toArray()));
                            for (EventDBEntity entity : dbEvents) {
                                final String url = entity.getUrl();
                                final byte[] dataBytes = entity.getData();
                                final HashMap<String, Object> params = SerializableUtils.deserialize(dataBytes);
                                // A record with no url, or with data that deserializes to null,
                                // can never be sent, so it is deleted instead of retried forever.
                                // A resend that fails leaves its row for a later tick.
                                if (TextUtils.isEmpty(url) || null == params) {
                                    CommLogUtils.w("Report failed , url or params is null.");
                                    DatabaseAdapter.getInstance().delete(entity.getId());
                                    continue;
                                }
                                ReportEntity resp = HttpHelper.reportSync(url, params);
                                if (1 == resp.getCode()) {
                                    DatabaseAdapter.getInstance().delete(entity.getId());
                                    CommLogUtils.i("重试上报成功，delete id = " + entity.getId());
                                }
                            }
                        }
                    });

                }
            });
        }
        retryTask.start();
    }

    public void addEvent(final String url, final HashMap<String, Object> params) {
        execute(new Runnable() {
            @Override
            public void run() {
                // A configured retry count of zero or less falls back to
                // ReportConstants.DEFAULT_RETRY_COUNT.
                int retryCount = ReportRepository.getInstance().getConfig().getRetryCount() > 0
                        ? ReportRepository.getInstance().getConfig().getRetryCount()
                        : ReportConstants.DEFAULT_RETRY_COUNT;
                for (int i = 0; i < retryCount; i++) {
                    // The pause doubles with each attempt: with 3 retries the loop waits 1000,
                    // 2000 and 4000 ms, about 7 s in all. It also sleeps after the last failure,
                    // before storing the event. An interrupted sleep is only logged, and the loop
                    // goes on.
                    int time = (int) Math.pow(2, i) * 1000;            // 指数补偿 失败N次 时间
                    ReportEntity resp = HttpHelper.reportSync(url, params);
                    if (1 == resp.getCode()) {
                        CommLogUtils.i("重试上报成功, " + String.format("Acme上报成功, [ %s ]", params.get("action")));
                        return;
                    }
                    try {
                        Thread.sleep(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                CommLogUtils.i("超过最大重试次数，插入数据库, " + params.get("action"));
                byte[] dataBytes = SerializableUtils.serialize(params);
                DatabaseAdapter.getInstance().insert(url, dataBytes);
            }
        });
    }

    private List<EventDBEntity> queryEvents() {
        final List<EventDBEntity> dbEvents = DatabaseAdapter.getInstance().queryHistoryList();
        return dbEvents == null ? new ArrayList<>() : dbEvents;
    }

    /**
     * Synchronized so that two threads cannot both create the pool. With zero core threads and a
     * SynchronousQueue, each task runs at once on an idle or new thread, and idle threads exit
     * after 60 s.
     */
    private synchronized void execute(Runnable command) {
        if (null == executorService) {
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<>());
        }
        executorService.execute(command);
    }

}
