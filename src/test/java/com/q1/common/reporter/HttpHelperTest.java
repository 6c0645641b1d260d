/*
 * Checks that HttpHelper.reportSync, when the test server's reply does not decrypt, returns a FAIL
 * entity whose message names decryption instead of taking the raw reply as success.
 */
package com.q1.common.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.q1.common.reporter.entity.ReportEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private ReportServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new server, stopped in tearDown.
        server = new ReportServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aReplyThatDoesNotDecryptFails() {
        // With plainReply set, the reply is expected not to decrypt, so FAIL must come from the
        // decryption step and not the network.
        server.plainReply = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "onResume");
        ReportEntity entity = HttpHelper.reportSync(server.url("/api/v2/ActionLog"), params);
        assertEquals(ReportConstants.FAIL, entity.getCode());
        assertTrue(entity.getMessage(), entity.getMessage().contains("解密"));
    }
}
