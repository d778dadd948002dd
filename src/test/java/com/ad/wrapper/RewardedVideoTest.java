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
import static org.junit.Assert.assertTrue;

/* Job 3 with the stand-in network: load, ready, show with its fallback order, reload after a close, retry after a failure */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoTest {
    /**
     * Sender of the wrapper's own loads and shows, as opposed to those from the promo inits.
     */
    static final String REWARDED = "SSDLOG-Wrapper-rewarded";

    @Test
    public void rewardedVideosLoadShowFallBackInOrderAndReload() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // rewarded_init -> a load for the current activity; the network's video loaded -> ready
            Map<String, Object> load = log.await("load_rewarded_network");
            assertEquals(REWARDED, load.get("sender"));
            assertSame(game.get(), load.get("value"));
            log.await("rewarded_loaded");
            awaitReady(log, true);

            // promo and hard videos available too (their inits also ask the network)
            Rx.publish("promo_rewarded_init", "Promo");
            Rx.publish("hard_rewarded_init", "Promo");
            Rx.publish("promo_video_available", "Promo", true);
            Rx.publish("hard_promo_available", "Promo", true);
            log.run(1000);
            // The promo and hard inits add loads of their own, so later counts are taken relative
            // to this number.
            int loads = log.all("load_rewarded_network").size();
            assertEquals(loads, log.all("rewarded_loaded").size());

            // show_rewarded -> the network's video first; closed -> the next one is loaded
            Rx.publish("show_rewarded", "Game");
            assertEquals(REWARDED, log.await("show_rewarded_network").get("sender"));
            log.await("rewarded_rewarded");
            log.await("rewarded_closed");
            // The reload after the close is the first load past those counted.
            assertEquals(REWARDED, log.await("load_rewarded_network", loads + 1).get("sender"));
            log.await("rewarded_loaded", loads + 1);

            // the network fails: the promo video, else the hard one, else nothing (and not ready)
            Rx.publish("rewarded_failed", "StandInNetwork");
            // The 15 s retry below is measured from this time.
            long failed = System.currentTimeMillis();
            // 300 ms lets the failure reach the wrapper before the show is asked for.
            log.run(300);
            Rx.publish("show_rewarded", "Game");
            log.await("show_promo_rewarded");
            Rx.publish("promo_video_available", "Promo", false);
            log.run(300);
            Rx.publish("show_rewarded", "Game");
            log.await("show_hard_rewarded");
            Rx.publish("hard_promo_available", "Promo", false);
            awaitReady(log, false);
            Rx.publish("show_rewarded", "Game");
            log.run(300);
            assertEquals(1, log.all("show_rewarded_network").size());
            assertEquals(1, log.all("show_promo_rewarded").size());
            assertEquals(1, log.all("show_hard_rewarded").size());

            // after the failure the network is asked again 15 s later
            Map<String, Object> retry = log.await("load_rewarded_network", loads + 2);
            long waited = System.currentTimeMillis() - failed;
            assertEquals(REWARDED, retry.get("sender"));
            // 15 s less 500 ms of slack.
            assertTrue("retried after " + waited + " ms", waited >= 14500);
            awaitReady(log, true);
        }
    }

    private static void awaitReady(EventLog log, boolean ready) {
        long end = System.currentTimeMillis() + 30000;
        // Boolean.valueOf makes the comparison hold even while no rewarded_ready value has come
        // yet.
        while (!Boolean.valueOf(ready).equals(log.value("rewarded_ready"))) {
            assertTrue("rewarded_ready " + ready, System.currentTimeMillis() < end);
            log.run(20);
        }
    }
}
