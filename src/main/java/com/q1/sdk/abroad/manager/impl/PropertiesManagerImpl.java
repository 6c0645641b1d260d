/*
 * Loads the properties file from assets once, at construction. A missing or unreadable file leaves
 * the set empty, so getLogLevel falls back to its default.
 */
package com.q1.sdk.abroad.manager.impl;

import android.content.Context;

import com.q1.sdk.abroad.constants.CommConstants;
import com.q1.sdk.abroad.core.Q1Sdk;
import com.q1.sdk.abroad.manager.PropertiesManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads assets/q1sdk.properties once; a game without the file gets the defaults.
 */
public class PropertiesManagerImpl implements PropertiesManager {

    private final Properties mProperties = new Properties();

    public PropertiesManagerImpl() {
        Context context = Q1Sdk.sharedInstance().getContext();
        try (InputStream in = context.getAssets().open(CommConstants.FILE_NAME_PROPERTIES)) {
            mProperties.load(in);
        } catch (Exception e) {
            // no properties file: defaults
        }
    }

    @Override
    public int getLogLevel() {
        String level = mProperties.getProperty(CommConstants.PROPERTIES_LOG_LEVEL,
                CommConstants.PROPERTIES_DEFAULT_LOG_LEVEL);
        // Surrounding spaces are trimmed, so " 3 " parses to 3. A non-numeric value such as
        // "debug" falls back to the default level.
        try {
            return Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return Integer.parseInt(CommConstants.PROPERTIES_DEFAULT_LOG_LEVEL);
        }
    }
}
