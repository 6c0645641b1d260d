package com.q1.common.evade.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.robolectric.RuntimeEnvironment;

import com.q1.sdk.abroad.R;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesCbcTest {

    private static final String KEY = AesCbc.addZeroForNum("appdata.dev.sdk.example", AesCbc.KEYLENGHT);

    @Test
    public void reportBodyRoundTripsWithTheHostKey() {
        String iv = KEY.substring(0, AesCbc.IV_LENGHT);
        String json = "{\"action\":\"登录\",\"code\":1}";
        String encrypted = AesCbc.encryptAES(json, KEY, iv);
        assertNotEquals(json, encrypted);
        assertEquals(json, AesCbc.decryptAES(encrypted, KEY, iv).trim());
    }

    @Test
    public void sdkResourcesAreLoaded() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Login succeeded", context.getString(R.string.login_response_0));
    }
}
