/*
 * Helpers for report code; decomposeExtra splits a K=V;K=V extra string into a mutable map.
 */
package com.q1.sdk.abroad.reportV2;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportUtils {

    /**
     * 拆分 extra 字符串 K1=V1;K2=V2; 为可修改的 Map. 不含 '=' 的片段接在上一个值后面
     * (值里本身带 ';' 的情况), 开头就没有 key 的片段放在 "extra" 下.
     */
    public static Map<String, Object> decomposeExtra(String extra) {
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.isEmpty(extra)) {
            return map;
        }
        String lastKey = null;
        // For "a=1;b=x;y;=z" the result is a=1 and b=x;y;=z, because y and =z have no key before
        // '=' and are joined to b. split drops trailing empty pieces, but a=1;;b=2 gives a=1; with
        // a trailing ';'.
        for (String part : extra.split(";")) {
            int index = part.indexOf('=');
            if (index > 0) {
                lastKey = part.substring(0, index).trim();
                map.put(lastKey, part.substring(index + 1));
            } else if (lastKey != null) {
                map.put(lastKey, map.get(lastKey) + ";" + part);
            } else if (!TextUtils.isEmpty(part)) {
                lastKey = "extra";
                map.put(lastKey, part);
            }
        }
        return map;
    }
}
