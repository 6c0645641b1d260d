/*
 * Loads q1_apm.properties once, on the first getInstance, and answers both switches from that
 * snapshot, so later edits to the file are not seen. With no context, no external files folder or
 * no such file, the properties stay empty and the defaults apply.
 */
package com.q1.sdk.apm.manager;

import com.q1.sdk.apm.base.Q1InitProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

/**
 * Developer switches read from the file q1_apm.properties in the app's external files folder:
 * debugLogOpen=true keeps logging on, logLevel=n sets the console level while it is on.
 */
public class FilePropertiesManager {
    /**
     * Created only once; if the context was still null at that moment, the empty instance is kept
     * for the rest of the process.
     */
    private static FilePropertiesManager sInstance;
    private final Properties props = new Properties();

    private FilePropertiesManager() {
        if (Q1InitProvider.context == null) {
            return;
        }
        File dir = Q1InitProvider.context.getExternalFilesDir(null);
        File file = dir == null ? null : new File(dir, "q1_apm.properties");
        if (file == null || !file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized FilePropertiesManager getInstance() {
        if (sInstance == null) {
            sInstance = new FilePropertiesManager();
        }
        return sInstance;
    }

    public boolean debugLogOpen() {
        // Any value other than true, in any letter case, reads as false.
        return Boolean.parseBoolean(props.getProperty("debugLogOpen", "false").trim());
    }

    public int getLogLevel() {
        try {
            // Surrounding spaces are trimmed first; a missing or non-numeric value gives level 0.
            return Integer.parseInt(props.getProperty("logLevel", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
