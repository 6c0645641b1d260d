package com.q1.sdk.apm.log;

import static org.junit.Assert.assertTrue;

import com.q1.sdk.apm.base.Q1InitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void aLogLineReachesTheLogFile() throws Exception {
        Q1InitProvider.context = RuntimeEnvironment.getApplication();
        LogUtils.init();

        assertTrue(LogUtils.i("Q1Test", "line for the file channel"));

        File[] files = new File(LogUtils.logDir).listFiles((dir, name) -> name.endsWith(".log"));
        // Exactly one .log file must exist, so the read below can't pick the wrong file.
        assertTrue(files != null && files.length == 1);
        String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("Q1Test: I line for the file channel"));
    }
}
