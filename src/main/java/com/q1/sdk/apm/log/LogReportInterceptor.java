package com.q1.sdk.apm.log;

/**
 * Decides by call site whether a log line may be reported.
 */
public class LogReportInterceptor {

    /**
     * @param stackTrace the stack of the logging call
     * @return false for lines logged from inside the report path itself, which would report again
     */
    public static boolean checkDoReport(String stackTrace) {
        if (stackTrace == null) {
            return true;
        }
        return !stackTrace.contains("com.q1.sdk.apm.task.TaskManager")
                && !stackTrace.contains("com.q1.sdk.apm.report.BcReporterHelper");
    }
}
