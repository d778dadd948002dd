package com.ad.wrapper;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/* Job 5 with the stand-in network: init, load, ready, show, close and reload, retry every 15 s after a failure */
@RunWith(RobolectricTestRunner.class)
public class FlexAdTest {
    /**
     * The sender of the wrapper's flex requests to the network.
     */
    static final String FLEX = "SSDLOG-Wrapper-flex";

    @Test
    public void flexAdsLoadShowCloseAndRetryAfterAFailureUntilLoaded() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // flex_init -> load_flex_network for the current activity (the stand-in answers at once, as FlexAd,
            // made at that flex_init, attaches its subscriptions: flex_loaded -> flex_ready is checked on the reload)
            log.await("flex_init");
            Map<String, Object> load = log.await("load_flex_network");
            assertEquals(FLEX, load.get("sender"));
            assertSame(game.get(), load.get("value"));
            log.await("flex_loaded");
            log.run(300);
            // A baseline count; the flex_ready events below are counted from it.
            int ready = log.all("flex_ready").size();

            // show_flex -> show_flex_network; flex_shown -> flex_ready false
            Rx.publish("show_flex", "Game");
            assertEquals(FLEX, log.await("show_flex_network").get("sender"));
            log.await("flex_shown");
            assertEquals(false, log.await("flex_ready", ready + 1).get("value"));

            // close_flex -> close_flex_network; the close loads the next one: flex_loaded -> flex_ready true
            Rx.publish("close_flex", "Game");
            assertEquals(FLEX, log.await("close_flex_network").get("sender"));
            log.await("flex_close");
            assertEquals(FLEX, log.await("load_flex_network", 2).get("sender"));
            log.await("flex_loaded", 2);
            assertEquals(true, log.await("flex_ready", ready + 2).get("value"));

            // flex_failed: nothing at once, a load after 15 s, then no more once the network has loaded
            Rx.publish("flex_failed", "StandInNetwork");
            long failed = System.currentTimeMillis();
            // At 14 s after the failure there are still only the two earlier loads.
            log.run(14000);
            assertEquals(2, log.all("load_flex_network").size());
            log.await("load_flex_network", 3);
            long waited = System.currentTimeMillis() - failed;
            assertEquals(true, log.await("flex_ready", ready + 3).get("value"));
            // Runs to 31 s after the failure, past the time of a second 15 s retry, to show
            // retries stopped once loaded.
            log.run(failed + 31000 - System.currentTimeMillis());
            assertEquals("retried after " + waited + " ms", 3, log.all("load_flex_network").size());
        }
    }
}
