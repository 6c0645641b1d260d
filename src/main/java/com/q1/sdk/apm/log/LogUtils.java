/*
 * Routes each log call through up to three outputs: a backend report, the Android console and a
 * flog file writer. v, d, i, w and e first check LogOpen, then call reportLog, which filters by
 * ReportLogLevel, the remote switch and LogReportInterceptor before queuing a TaskManager report.
 * Console and file output then each compare their own level threshold with the call's level.
 * logInitFinish is shared state: init or setConfig sets it to 1 on success or -1 on failure. A
 * value of 0 means neither has run yet. Separate per-type CustomLog writers are cached in
 * logInstances until release.
 */
package com.q1.sdk.apm.log;

import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.iget.flog.LogInfo;
import com.q1.sdk.apm.base.Q1InitProvider;
import com.q1.sdk.apm.bean.ReportInfo;
import com.q1.sdk.apm.manager.FilePropertiesManager;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.apm.task.TaskManager;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.MmkvUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUtils {
    public static final int LEVEL_ALL = 0;//所有日志全部都打印
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARNING = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * Keyed by the type string given to write2File; guarded by the synchronized write2File and
     * release.
     */
    private static Map<String,CustomLog> logInstances = new HashMap();//自定义日志实例

    private static boolean ConsoleLogOpen = true;//默认输出到控制台
    private static boolean LogOpen = true;//默认打开日志

    // 最小级的是程度最轻的
    private static int FileLogLevel = LEVEL_ALL;//文件日志打印级别, 设置成0 默认打印全部的日志
    private static int ConsoleLogLevel = LEVEL_ALL;//控制台日志打印级别
    /**
     * With the default of 5, only e calls reach the report queue; w calls are reported only after
     * setReportLogLevel(4).
     */
    private static int ReportLogLevel = LEVEL_ERROR;//上报日志级别
    public static String PUB_KEY = "";
    public static String logDir = "";
    /**
     * 0 = not yet initialised, 1 = flog ready, -1 = flog init failed; file writes are skipped only
     * at -1.
     */
    public static int logInitFinish = 0;//实时log初始化finish
    public static final String TAG_APM = "Q1SDK_APM";

    /**
     * level==0时是默认值, 打印全部级别的日志
     */
    public static boolean v(String tag, String msg) {
        if (!LogOpen) {
            return false;
        }
        // Reporting runs before the console and file checks, so it is independent of
        // ConsoleLogOpen and FileLogLevel.
        reportLog(LEVEL_VERBOSE, tag, msg);
        if (ConsoleLogOpen) {
            //控制台打印
            if(ConsoleLogLevel <= LEVEL_VERBOSE || ConsoleLogLevel == LEVEL_ALL){
                Log.v(tag, msg);
            }
        }
        //文件打印
        if(FileLogLevel <= LEVEL_VERBOSE || FileLogLevel == LEVEL_ALL) {
            try {
                //logInitFinish == -1 初始化失败
                if (logInitFinish != -1){
                    com.iget.flog.Log.v(tag,msg,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static boolean d(String tag, String msg) {
        if (!LogOpen) {
            return false;
        }
        reportLog(LEVEL_DEBUG, tag, msg); //默认d文件日志不上报
        // 控制台打印
        if (ConsoleLogOpen) {
            // Console output for d, i and w waits until init or setConfig has set logInitFinish to
            // a non-zero value.
            if(logInitFinish != 0) {
                if(ConsoleLogLevel <= LEVEL_DEBUG || ConsoleLogLevel == LEVEL_ALL){
                    Log.d(tag, msg);
                }
            }
        }
        // 写入文件
        if(FileLogLevel <= LEVEL_DEBUG || FileLogLevel == LEVEL_ALL) {
            try {
                //logInitFinish == -1 初始化失败
                if (logInitFinish != -1){
                    com.iget.flog.Log.d(tag,msg,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 上报日志功能
     */
    private static void reportLog(int level, String tag, String msg) {
        // Example: ReportLogLevel 4 with an i call (3) gives 4 > 3, so it returns here; a w call
        // (4) continues.
        if (ReportLogLevel > level) {
            Log.w("LogReport", "reportLog(), ReportLogLevel > level 该级别日志不用上报");
            return;
        }

        if(!isLogReportEnable() ) {
            Log.w("LogReport", "reportLog(), 后台日志上报开关未开启");
            return;
        }

        // The stack trace of the current call is passed so the interceptor can accept or reject
        // the report by call site.
        boolean flag = LogReportInterceptor.checkDoReport(Log.getStackTraceString(new Throwable()));
        if (!flag) {
            Log.w("LogReport", "checkDoReport()不通过，不予上报, log: " + msg);
            return;
        }
        Log.i("LogReport", "通过检测，允许上报, log: " + msg);

        Log.d(TAG_APM, "reportCallBackToQ1Sdk, reportLog(),上报日志, msg: " + msg);
        // The public property set is extended with log_detail as "tag,msg" and queued as a
        // TYPE_LOG report.
        JSONObject object = Properties.getJsonPublicProperties();
        try {
            object.put("log_detail", tag + "," + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportInfo info = new ReportInfo(ReportInfo.TYPE_LOG, object.toString());
        TaskManager.getInstance().addReportTask(info);
    }

    /**
     * Reports a LogUtils init failure directly, bypassing the level, switch and interceptor checks
     * that reportLog applies.
     */
    private static void reportLogError(String msg) {
        JSONObject object = Properties.getJsonPublicProperties();
        try {
            object.put("log_detail", "ERROR-1000, fail to init LogUtil" + msg);
            object.put("log_init_status", "fail");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ReportInfo info = new ReportInfo(ReportInfo.TYPE_LOG, object.toString());
        TaskManager.getInstance().addReportTask(info);
    }

    public static boolean i(String tag, String msg) {
        if (!LogOpen) {
            return false;
        }
        reportLog(LEVEL_INFO, tag, msg);
        if (ConsoleLogOpen) {
            if(logInitFinish != 0) {
                if(ConsoleLogLevel <= LEVEL_INFO || ConsoleLogLevel == LEVEL_ALL){
                    Log.i(tag, msg);
                }
            }
        }
        //文件打印
        if (FileLogLevel <= LEVEL_INFO || FileLogLevel == LEVEL_ALL) {
            try {//logInitFinish == -1 初始化失败
                if (logInitFinish != -1){
                    com.iget.flog.Log.i(tag,msg,null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static boolean w(String tag, String msg) {
        return w(tag, msg, true);
    }

    public static boolean w(String tag, String msg, boolean report) {
        if (!LogOpen) {
            return false;
        }

        // Passing false keeps the message local (console and file only), which lets a caller avoid
        // queuing a report.
        if (report) {
            reportLog(LEVEL_WARNING, tag, msg);
        }

        if (ConsoleLogOpen) { //控制台打印
            if(logInitFinish != 0) {
                if(ConsoleLogLevel <= LEVEL_WARNING || ConsoleLogLevel == LEVEL_ALL){
                    Log.w(tag, msg);
                }
            }
        }
        if (FileLogLevel <= LEVEL_WARNING || FileLogLevel == LEVEL_ALL) {
            try {//logInitFinish == -1 初始化失败
                if (logInitFinish != -1){
                    com.iget.flog.Log.w(tag, msg, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    public static boolean e(String tag, String msg) {
        return e(tag, msg, true);
    }

    public static boolean e(String tag, String msg, boolean report) {
        if (!LogOpen) {
            return false;
        }
        if (report) {
            reportLog(LEVEL_ERROR, tag, msg);
        }

        if (ConsoleLogOpen) {
            if(ConsoleLogLevel <= LEVEL_ERROR || ConsoleLogLevel == LEVEL_ALL){
                Log.e(tag, msg);
            }
        }

        //文件打印
        if (FileLogLevel <= LEVEL_ERROR || FileLogLevel == LEVEL_ALL) {
            if (logInitFinish != -1){ //logInitFinish == -1 初始化失败
                com.iget.flog.Log.e(tag, msg, null);
            }
        }
        return true;
    }

    public static void init() {
        setDefaultConfig();
    }

    private static void setDefaultConfig() {
        // The directory is built by string concatenation, so a null result from
        // getExternalFilesDir becomes the text "null" in the path.
        logDir = Q1InitProvider.context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator + "q1_apm_log";
        try {
            FlogInstance.getInstance().init(Q1InitProvider.context);
            logInitFinish = 1;
        }  catch (Exception e) {
            e.printStackTrace();
            logInitFinish = -1;
            // The failure is reported through reportLogError, not e(), so it does not loop back
            // through the failed file writer.
            reportLogError(Exceptions.getStackTraceString(e));
        }
    }

    public static void setConfig(LogConfig config) {
        PUB_KEY = config.pubkey;
        logDir = config.logdir;
        // Logged before flog is reconfigured, so this line goes through whatever state the
        // previous init left.
        LogUtils.i(TAG_APM, "setConfig(), logDir: " + logDir);
        try {
            FlogInstance.getInstance().setConfig(Q1InitProvider.context, config);
            logInitFinish = 1;
        } catch (Exception e) {
            e.printStackTrace();
            logInitFinish = -1;
            reportLogError(Exceptions.getStackTraceString(e));
        }
    }

    /**
     * 设置是否输出到控制台
     */
    public static void setConsoleLogOpen(boolean open) {
        LogUtils.ConsoleLogOpen = open;
    }

    /**
     * Lazily creates one CustomLog per type on first use and reuses it afterwards; a null msg
     * throws from getBytes.
     */
    public static synchronized void write2File(String type, String tag, String msg){
        CustomLog customLog ;
        if(logInstances.containsKey(type)){
            customLog = logInstances.get(type);
        } else {
            customLog = new CustomLog(Q1InitProvider.context,type);
            logInstances.put(type,customLog);
        }

        LogInfo info = new LogInfo();
        info.mTag = tag;
        info.mPid = android.os.Process.myPid();
        info.mTid = Thread.currentThread().getId();
        info.mMaintid = Looper.getMainLooper().getThread().getId();
        // The message is encoded with the platform default charset.
        customLog.getFlog().write(info,msg.getBytes());
    }
    public static void write2File(int logLevel,String tag,String method,String file,int line,String msg){
        FlogInstance.getInstance().write2File(logLevel,tag,method,file,line,msg);
    }

    public static void write2File(String tag, String msg) {
        write2File(0,tag,"","",0,msg);
    }

    public static synchronized void release() {
        // Releases the main flog instance first, then every cached CustomLog; a later write of a
        // type builds a new one.
        FlogInstance.getInstance().release();
        for(CustomLog customLog: logInstances.values()){
            customLog.release();
        }
        logInstances.clear();
    }

    /**
     * 设置是否打开日志, 调试模式下始终打开
     *
     * @param open 打开Log
     */
    public static void setLogOpen(boolean open) {
        // When the debug file property is on, LogOpen is forced to true and the argument is
        // ignored.
        if(FilePropertiesManager.getInstance().debugLogOpen()) { //开启调试模式, 必输为开
            LogOpen = true;
            return;
        }
        LogUtils.LogOpen = open;
    }

    /**
     * 设置控制台日志输出级别，级别从低到高是 v,d,i,w,e。超出范围时设为0
     */
    public static void setConsoleLogLevel(int level) {
        if(FilePropertiesManager.getInstance().debugLogOpen()) { //开启调试, 以调试配置中的级别为准
            // In debug mode the configured level replaces the argument but still goes through the
            // range check below.
            level = FilePropertiesManager.getInstance().getLogLevel();
        }
        // Example: level 7 or -1 falls outside 0..5 and resets the console threshold to 0,
        // printing everything.
        if(level < LEVEL_ALL || level > LEVEL_ERROR) {
            ConsoleLogLevel = LEVEL_ALL;
            return;
        }
        LogUtils.ConsoleLogLevel = level;
    }

    /**
     * 设置文件日志输出级别，级别从低到高是 v,d,i,w,e。超出范围时设为0
     */
    public static void setFileLogLevel(int level) {
        if(level < LEVEL_ALL || level > LEVEL_ERROR) {
            FileLogLevel = LEVEL_ALL;
            return;
        }
        LogUtils.FileLogLevel = level;
    }

    /**
     * 设置上报日志级别，只允许 w 或 e
     */
    public static void setReportLogLevel(int level) {
        // Example: setReportLogLevel(3) is outside 4..5, so reporting returns to errors only (5).
        if(level < LEVEL_WARNING || level > LEVEL_ERROR) { //默认e 上报
            ReportLogLevel = LEVEL_ERROR;
            return;
        }
        LogUtils.ReportLogLevel = level;
    }

    public static boolean isLogReportEnable() {
        Object logReportSwitch = ReportDataManager.getInstance().getData("LogReportSwitch");
        Log.i("LogReport", "isLogReportEnable(), logReportSwitch: " + logReportSwitch);
        // The in-memory value from ReportDataManager wins when non-empty; otherwise the value
        // stored in MMKV is used, defaulting to "1" when none is stored. If the context is null
        // and the data is missing, String.valueOf yields "null", so reporting is off.
        String logReportSwitchStr = String.valueOf((logReportSwitch == null || TextUtils.isEmpty(logReportSwitch.toString()))
                        && null != Q1InitProvider.context ?
                MmkvUtils.getInstance().getString("LogReportSwitch", "1") :
                logReportSwitch);
        if ("1".equals(logReportSwitchStr)) {
            return true;
        }
        return false;
    }
}
