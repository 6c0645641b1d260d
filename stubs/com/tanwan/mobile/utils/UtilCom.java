// Stand-in for the TanWan channel SDK's debug switch (com.tanwan.mobile.utils.UtilCom).
package com.tanwan.mobile.utils;

public class UtilCom {

    public static boolean isDebug;

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }
}
