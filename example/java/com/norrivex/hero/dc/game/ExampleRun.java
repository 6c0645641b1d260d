package com.norrivex.hero.dc.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.q1.stub.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the example game under Robolectric, with the SDK's servers answered by the stand-in on
 * loopback (reached as the JVM's HTTP proxy) and a store catalogue of two products.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private GameActivity game;

    @Test
    public void play() throws Exception {
        System.out.println("[run] server stand-in on 127.0.0.1:" + SdkServer.useAsProxy());
        BillingClient.setCatalogue(
                new BillingClient.CatalogueItem("gems_60", "inapp", "60 gems", "A pouch of gems", 990000, "USD", "$0.99"),
                new BillingClient.CatalogueItem("gems_300", "inapp", "300 gems", "A chest of gems", 4990000, "USD", "$4.99"));
        game = Robolectric.buildActivity(GameActivity.class).setup().get();

        game.guestLogin();
        waitForLine();
        game.enterGame();
        game.openShop("gems_60;gems_300");
        waitForLine();
        game.buy("gems_60", "0.99");
        waitForLine();
        game.openNotice("http://sdk-api.dev.sdk.example/h5/notice.html");
        Intent started = shadowOf(game).getNextStartedActivity();
        System.out.println("[run] opened " + (started == null ? "nothing" : started.getComponent().getShortClassName()
                + " " + started.getStringExtra("url")));
        System.out.println("[run] requests the server got: " + SdkServer.requests().size()
                + ", report logs: " + SdkServer.reports().size());
    }

    /** Runs the main looper until the game prints its next line, or 10 seconds pass. */
    private void waitForLine() throws InterruptedException {
        int seen = game.lines.size();
        long end = System.currentTimeMillis() + 10000;
        while (game.lines.size() == seen && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
