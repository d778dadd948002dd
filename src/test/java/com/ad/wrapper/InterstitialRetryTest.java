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

import static com.ad.wrapper.InterstitialTest.awaitLast;
import static com.ad.wrapper.InterstitialTest.awaitSender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/* After interstitial_failed a load is asked for every 15 s until the network reports one loaded */
@RunWith(RobolectricTestRunner.class)
public class InterstitialRetryTest {
    /**
     * The sender of the loads asked for by the 15 s retry.
     */
    private static final String RETRY = "SSDLOG-Wrapper-interstitial@Failed";

    @Test
    public void aFailedLoadIsRetriedAfter15sUntilLoaded() throws Exception {
        try (LocalServers servers = InterstitialTest.serversWithoutStartPolicy()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson())).setup();
            awaitLast(log, "interstitial_ready", true);

            // the network fails (the game has not been resumed since the network's interstitial_init)
            Rx.publish("interstitial_failed", "StandInNetwork");
            long failed = System.currentTimeMillis();
            awaitLast(log, "interstitial_ready", false);
            Map<String, Object> retry = awaitSender(log, "load_interstitial_network", RETRY);
            // 14.5 s allows 0.5 s of timing jitter under the 15 s retry.
            assertTrue(System.currentTimeMillis() - failed >= 14500);
            // The retry is made for the current activity.
            assertSame(game.get(), retry.get("value"));

            // the stand-in network loads it: ready again, and no more retries
            awaitLast(log, "interstitial_ready", true);
            // Runs to 31 s after the failure, past a second retry time, to show the retries
            // stopped.
            log.run(failed + 31000 - System.currentTimeMillis());
            assertEquals(1, log.all("load_interstitial_network").stream()
                    .filter(e -> RETRY.equals(e.get("sender"))).count());
        }
    }
}
