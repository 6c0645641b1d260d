package com.q1.sdk.abroad.util;

import android.content.Context;

import com.q1.sdk.abroad.R;
import com.q1.sdk.abroad.core.Q1Sdk;

/**
 * String resources looked up by name.
 */
public class ResUtils {

    /**
     * @return the id of the string resource with this name, 0 when there is none
     */
    public static int getStringId(String name) {
        Context context = Q1Sdk.sharedInstance().getContext();
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            try {
                id = R.string.class.getField(name).getInt(null);
            } catch (Exception e) {
                id = 0;
            }
        }
        return id;
    }

    /**
     * @return the text of the string resource with this name, or the name itself when there is none
     */
    public static String getStringValue(String name) {
        Context context = Q1Sdk.sharedInstance().getContext();
        int id = getStringId(name);
        if (context == null || id == 0) {
            return name;
        }
        return context.getString(id);
    }
}
