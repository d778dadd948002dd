package com.ad.wrapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static com.ad.wrapper.InterstitialTest.ask;
import static com.ad.wrapper.InterstitialTest.awaitLast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/* Job 6: disable_ad / enable_ad kept across starts; while ads are off no interstitial and no banner */
@RunWith(RobolectricTestRunner.class)
public class AdsOffTest {
    @Test
    public void adsTurnedOffInAnEarlierRunStayOffUntilEnabled() throws Exception {
        // an earlier run's disable_ad left its mark
        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("amad_storage", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the mark is stored before the activity starts. The
        // file and key names must match what is read at start.
        stored.edit().putBoolean("disable_ad", true).commit();
        try (LocalServers servers = InterstitialTest.serversWithoutStartPolicy()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson())).setup();
            Rx.publish("set_interstitial_delay", "Game", 1L);

            // off at start: the banner is hidden, and a ready interstitial is not shown
            log.await("ad_disabled");
            assertBannerHidden(log, 1);
            awaitLast(log, "interstitial_ready", true);
            // ask returns a time, which is passed on to the next ask.
            long asked = ask(log, "show_interstitial", 0);
            log.run(1000);
            assertTrue(log.all("show_interstitial_network").isEmpty());
            assertTrue(log.all("ad_enabled").isEmpty());

            // enable_ad: on, kept for the next start, and interstitials are shown
            Rx.publish("enable_ad", "Game");
            log.await("ad_enabled");
            // The default is true, so this only passes if false was stored.
            assertFalse(stored.getBoolean("disable_ad", true));
            asked = ask(log, "show_interstitial", asked);
            log.await("interstitial_closed");

            // disable_ad: off again, kept, the banner hidden, and the next ready interstitial is not shown
            Rx.publish("disable_ad", "Game");
            log.await("ad_disabled", 2);
            // The default is false, so this only passes if true was stored.
            assertTrue(stored.getBoolean("disable_ad", false));
            assertBannerHidden(log, 2);
            // The resume brings a third interstitial load.
            game.pause().resume();
            log.await("interstitial_loaded", 3);
            awaitLast(log, "interstitial_ready", true);
            ask(log, "show_interstitial", asked);
            log.run(1000);
            // Still only the one shown while ads were on.
            assertEquals(1, log.all("show_interstitial_network").size());
        }
    }

    /**
     * The banner counts as hidden once banner_disable has come times times and the last reported
     * size is 0 x 0.
     */
    private static void assertBannerHidden(EventLog log, int times) {
        log.await("banner_disable", times);
        assertEquals(0, log.value("banner_height"));
        assertEquals(0, log.value("banner_width"));
    }
}
