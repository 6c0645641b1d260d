/*
 * Installs a process-wide handler for uncaught Java exceptions and, when crash collection is on in
 * the global config, turns each throwable into a JSON report. The report holds the stack trace,
 * the cause chain, a class bucket, origin flags, and memory and CPU data. It is published on the
 * crash message bus and written to a log file; after a short wait all activities are closed and
 * control passes to the handler that was installed before, or the process exits. init starts
 * listening, installs the handler and runs a thread that re-installs it for about three seconds.
 * reportToThinking copies a JSON body into a ReportBean for the global V2 report callback.
 */
package com.q1.sdk.apm.crash;

import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.q1.sdk.apm.bean.LogcatInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.config.GlobalConfig;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.LifeCyclerCallback;
import com.q1.sdk.apm.utils.StringUtil;
import com.q1.sdk.apm.utils.SysLogcatReader;
import com.q1.sdk.apm.utils.cpu.CpuHelper;
import com.q1.sdk.apm.utils.cpu.CpuInfo;
import com.q1.sdk.apm.utils.memory.MemoryInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class JavaCrashListener implements SysLogcatReader.Callback {
    /**
     * Read when the class is initialized, before init replaces it, so it holds the previous
     * default handler that crashes are passed on to; it may be null, and every use checks for
     * that.
     */
    private static Thread.UncaughtExceptionHandler DEFAULT_UNCAUGHT_EXCEPTION_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * 原生未捕获异常渠道上报
     *
     * @param reportBody
     */
    private static void reportToThinking(JSONObject reportBody) {
        // Any exception in building or sending the bean, including one thrown by the callback, is
        // caught and logged here, so a failed report never propagates to the caller.
        try {
            // Each top-level key of the body becomes one entry in params, and the whole body is
            // also kept as a string in extInfo.
            ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();
            Iterator<String> it = reportBody.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object value = reportBody.opt(key);
                properties.put(key, value);
            }

            LogUtils.i("Q1SDK_APM", "JavaCrashListener,reportToThinking() ");
            LogUtils.i("Q1SDK_APM", "JavaCrashListener,reportToThinking() reportBody:" + reportBody);

            LogUtils.i("Q1SDK_APM", "APM 崩溃registerReportCallback,  JavaCrashListener, reportToThinking()");

            ReportBean bean = new ReportBean();
            bean.eventName = "crash";
            bean.extInfo = reportBody.toString();
            Map<String, Object> map = new HashMap<>();
            map.putAll(properties);
            bean.params = map;
            LogUtils.i("Q1SDK_APM", "APM 国内sdk 上报崩溃, apmReportEventV2()");
            Q1ApmSDK.getGlobalReportCallbackV2().apmReportEventV2(bean);

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.w("Q1SDK_APM", "APM 崩溃, reportToThinking(), Exception: " + Exceptions.getStackTraceString(e));
        }
    }

    /**
     * 判断异常的类型
     * @param throwable
     * @return
     */
    private static String exceptionType(Throwable throwable) {
        // Order matters because subclasses must be tested before their parents: a
        // NumberFormatException ends up as "IllegalArgumentException" and an
        // ArrayIndexOutOfBoundsException as "IndexOutOfBoundsException". RuntimeException and
        // Error only catch what is left, and checked exceptions such as IOException stay "other".
        String exceptionType = "other";
        if (throwable instanceof NullPointerException) {
            exceptionType = "NullPointerException";
        } else if (throwable instanceof ArithmeticException) {
            exceptionType = "ArithmeticException";
        } else if (throwable instanceof IllegalArgumentException) {
            exceptionType = "IllegalArgumentException";
        } else if (throwable instanceof IllegalStateException) {
            exceptionType = "IllegalStateException";
        } else if (throwable instanceof IndexOutOfBoundsException) {
            exceptionType = "IndexOutOfBoundsException";
        } else if (throwable instanceof NoSuchElementException) {
            exceptionType = "NoSuchElementException";
        } else if (throwable instanceof StackOverflowError) {
            exceptionType = "StackOverflowError";
        } else if (throwable instanceof OutOfMemoryError) {
            exceptionType = "OutOfMemoryError";
        } else if (throwable instanceof ClassCastException) {
            exceptionType = "ClassCastException";
        } else if (throwable instanceof RuntimeException) {
            exceptionType = "RuntimeException";
        } else if (throwable instanceof Error) {
            exceptionType = "Error";
        }

        return exceptionType;
    }

    private JavaCrashListener() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Set only after all three setup steps, so any later init call returns at once without
     * starting a second watcher thread.
     */
    private static boolean started = false;

    public static void init() {
        if (started) return;

        BcReporterHelper.startCrashListening();

        Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);

        new Thread(checkHandler).start();

        started = true;
    }

    // 垂死挣扎震荡提防自己变成默认handler
    private static Runnable checkHandler = new Runnable() {
        @Override
        public void run() {
            long startTimestamp = System.currentTimeMillis();
            while (true) {
                if (Thread.getDefaultUncaughtExceptionHandler() != UNCAUGHT_EXCEPTION_HANDLER) {
                    Thread.setDefaultUncaughtExceptionHandler(UNCAUGHT_EXCEPTION_HANDLER);
                }
                if (System.currentTimeMillis() - startTimestamp < 3000) {
                    continue;
                }
                break;
            }
        }
    };

    @Override
    public void onReceiveLog(LogcatInfo info) {

    }

    /**
     * 崩溃类型
     * 0x01、unity
     * 0x02、SDK
     * 0x04、native
     *
     * @param stackStr
     * @return
     */
    private static String crashTypeStr(String stackStr) {
        // Labels are appended in the order flag 1, flag 4, flag 2 with no separator, so flags 3
        // give "unity崩溃sdk崩溃". Both -1 (empty trace) and 0 (no marker found) give "未识别".
        StringBuilder sb = new StringBuilder();
        int crashType = crashType(stackStr);
        if (-1 == crashType) {
            return "未识别";
        }
        if ((crashType & 0x01) == 0x01) {
            LogUtils.d("Q1SDK_APM", "unity崩溃，" + "stack track: " + stackStr);
            sb.append("unity崩溃");
        }
        if ((crashType & 0x04) == 0x04) {
            LogUtils.d("Q1SDK_APM", "native崩溃，" + "stack track: " + stackStr);
            sb.append("native崩溃");
        }
        if ((crashType & 0x02) == 0x02) {
            LogUtils.d("Q1SDK_APM", "sdk崩溃，" + "stack track: " + stackStr);
            sb.append("sdk崩溃");
        }
        if (crashType == 0) {
            LogUtils.d("Q1SDK_APM", "无法识别崩溃类型，" + "stack track: " + stackStr);
            return "未识别";
        }
        return sb.toString();
    }

    /**
     * 返回崩溃类型 flag
     *
     * @param stackStr
     * @return
     */
    private static int crashType(String stackStr) {
        // Null or empty text gives -1, which the caller reports as unrecognized.
        if (TextUtils.isEmpty(stackStr)) {
            return -1;
        }
        // 判断 unity
        String[] unityExceptionList = new String[]{
                "libunity.so",
                "at libunity",
                "at libxlua",
                "UnityMain  >>>",
                "UnityFramework",
                "libil2cpp.so",
                "Unity version",
                "UnityMain"
        };

        // Each group adds its bit at most once: the loops break on the first match and the signal
        // test adds 4 once. The result is therefore 0 to 7. For example, a trace containing
        // "UnityMain" and "com.q1.sdk" gives 1 + 2 = 3.
        int result = 0;
        for (int i = 0; i < unityExceptionList.length; i++) {
            if (stackStr.contains(unityExceptionList[i])) {
                result += 1;
                break;
            }
        }

        String[] packageNameList = new String[]{
                "com.q1",
        };
        for (int i = 0; i < packageNameList.length; i++) {
            // eg: 包含我们的包名 com.q1，判断 sdk 崩溃
            if (stackStr.contains(packageNameList[i])) {
                result += 2;
                break;
            }
        }

        // 判断为 native 崩溃
        boolean isSIGSEGV = stackStr.contains("fault addr") && stackStr.contains("SIGSEGV");
        boolean isSIGABRT = stackStr.contains("fault addr") && stackStr.contains("SIGABRT");
        boolean isSIGBUS = stackStr.contains("fault addr") && stackStr.contains("SIGBUS");
        if (isSIGSEGV || isSIGABRT || isSIGBUS) {
            result += 4;
        }

        return result;
    }

    // 收集崩溃信息并上报，随后交给原默认handler或退出进程
    private static final Thread.UncaughtExceptionHandler UNCAUGHT_EXCEPTION_HANDLER = new Thread.UncaughtExceptionHandler() {

        // Time of the last crash that was handled on this handler instance; -1 means none yet.
        long last = -1;

        @Override
        public void uncaughtException(Thread t, final Throwable e) {
            // With collection off, the throwable is passed straight on with nothing recorded. If
            // there is no previous handler, the method just returns.
            if (!GlobalConfig.getConfigBean().openCrash) {
                //未捕获的异常捕获器
                if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
                }
                return;
            }

            // A crash within 300 ms of the last handled one is only logged: the method returns
            // without reporting, chaining or exiting.
            if (System.currentTimeMillis() - last < 300) {
                LogUtils.e("Q1SDK_APM", "密集连续崩溃异常");
                return;
            }
            last = System.currentTimeMillis();

            // 没指定异常 - 上报
            if (e == null) {
                // Message code 16 is the same one used for a full crash report below, here
                // carrying only a text note.
                Message produceMessage = new Message(16, "发生崩溃，但是没有捕获到具体异常信息：throwable is null");
                MsgPublisher.get().crashMsgBus().publishMsg(produceMessage);

                //未捕获的异常捕获器
                if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                    DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, null);
                } else {
                    Process.killProcess(Process.myPid());
                    System.exit(1);
                }
                return;
            }

            // 基础信息
            JSONObject props = Properties.getJsonPublicProperties();
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                // The second writer collects only the cause chain, while the first gets the
                // top-level trace plus every cause.
                StringWriter csw = new StringWriter();
                PrintWriter cpw = new PrintWriter(csw);

                e.printStackTrace(pw);
                Throwable cause = e.getCause();
                // 循环着把所有的异常信息写入writer中
                while (cause != null) {
                    cause.printStackTrace(pw);
                    cause.printStackTrace(cpw);
                    cause = cause.getCause();
                }
                pw.flush();
                cpw.flush();

                String stackStr = sw.toString();
                props.put("stack_trace", stackStr);
                // With no cause, the exception field falls back to the key lines that StringUtil
                // extracts from the full trace; otherwise it holds the cause traces.
                if (TextUtils.isEmpty(csw.toString())) {
                    props.put("exception", StringUtil.getCrashKeyInfo(sw.toString()));
                } else {
                    props.put("exception", csw.toString());
                }
                props.put("exception_type", exceptionType(e));
                props.put("crash_type", crashTypeStr(stackStr));
                props.put("apm_version", "1.0.11.6");
                props.put("mem_free", MemoryInfo.getAvailMemory(Q1ApmSDK.mApplication));
                props.put("cpu_free", CpuHelper.getCpuIdlePercent(Q1ApmSDK.mApplication));
                props.put("cpu_arc", CpuInfo.getCpuAbi());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            String crashLog = props.toString();

            Message msg = new Message(16, props);
            MsgPublisher.get().crashMsgBus().publishMsg(msg);

            LogUtils.write2File("crash_log", "", crashLog);

            // 尝试等待上报
            try {
                // Blocks the crashing thread for 1.2 s; if interrupted, it just skips the rest of
                // the wait.
                Thread.sleep(1200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }

            // Activities are finished before control passes on, whichever of the two branches
            // below runs.
            LifeCyclerCallback.finishAllActivity();

            //未捕获的异常捕获器
            if (DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null) {
                Log.d("Q1SDK", "监听到崩溃，DEFAULT_UNCAUGHT_EXCEPTION_HANDLER != null");
                DEFAULT_UNCAUGHT_EXCEPTION_HANDLER.uncaughtException(t, e);
            } else {
                Log.d("Q1SDK", "监听到崩溃，执行System.exit(1) 退出应用");
                System.exit(1);
                Process.killProcess(Process.myPid());
            }
        }
    };
}
