package com.ad.wrapper;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/* Job 2 with the stand-in network: load, ready, show, the delay timer, the auto show events and the fallback order */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    /* AdManager lets one show_interstitial through every 3 s */
    static final long THROTTLE_MS = 3100;

    /**
     * One sequence: each step relies on the counts and close times left by the steps before it, so
     * the steps cannot be reordered or split.
     */
    @Test
    public void interstitialsAreLoadedShownAfterTheDelayAndFallBackInOrder() throws Exception {
        try (LocalServers servers = serversWithoutStartPolicy()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson())).setup();

            // interstitial_init -> a load; the network's ad loaded -> interstitial_ready; delay from am_project.txt
            assertSame(game.get(), log.await("load_interstitial_network").get("value"));
            // awaitLast waits for the latest interstitial_ready to be true, so an earlier true
            // value does not end the wait.
            awaitLast(log, "interstitial_ready", true);
            assertEquals(5L, log.await("set_current_interstitial_delay").get("value"));
            // without am_project.txt the delay comes from the SDK's config_scheme.txt
            assertEquals(60L, (long) AdManager.readInterstitialDelay(
                    new JSONObject(AdManager.readConfigIfEmpty(game.get(), ""))));

            // the game asks: the network's ad is shown, then the timer starts again
            long asked = ask(log, "show_interstitial", 0);
            long closed = closedAt(log, 1);
            assertEquals(1, log.all("show_interstitial_network").size());
            awaitLast(log, "interstitial_ready", false);

            // the ad's screen paused the game: its resume loads the next ad
            game.pause().resume();
            // Only the sender tells this load apart from the one made at start.
            awaitSender(log, "load_interstitial_network", "SSDLOG-Wrapper-interstitial@OnResume");
            log.await("interstitial_loaded", 2);

            // loaded, but the 5 s delay has not passed: nothing is shown
            asked = ask(log, "show_interstitial", asked);
            // 500 ms gives a show that should not happen time to appear before the count is
            // checked.
            log.run(500);
            assertEquals(1, log.all("show_interstitial_network").size());
            Map<String, Object> ready = awaitLast(log, "interstitial_ready", true);
            assertEquals(true, ready.get("timer_passed"));
            // The 5 s delay counted from the first close, less 500 ms of slack.
            assertTrue(System.currentTimeMillis() - closed >= 4500);

            // on_new_scene shows it (disable_auto_interstitial is false); set_interstitial_delay shortens the next wait
            Rx.publish("set_interstitial_delay", "Game", 1L);
            asked = ask(log, "on_new_scene", asked);
            closedAt(log, 2);
            assertEquals(1L, log.value("set_current_interstitial_delay"));

            // promo and hard promo available too: the network's loaded ad still comes first
            Rx.publish("promo_interstitial_init", "Promo");
            Rx.publish("promo_video_available", "Promo", true);
            Rx.publish("hard_interstitial_init", "Promo");
            Rx.publish("hard_promo_available", "Promo", true);
            // The resume loads a network ad again, so on_pause_scene below still finds one ready.
            game.pause().resume();
            asked = ask(log, "on_pause_scene", asked);
            closedAt(log, 3);

            // no network ad loaded now: the promo one, then the hard one, then nothing
            asked = ask(log, "on_application_inactive", asked);
            log.await("show_promo_interstitial");
            Rx.publish("promo_video_available", "Promo", false);
            asked = ask(log, "show_interstitial", asked);
            log.await("show_hard_interstitial");
            Rx.publish("hard_promo_available", "Promo", false);
            awaitLast(log, "interstitial_ready", false);
            // Nothing is available now: this request must show nothing, which the unchanged counts
            // after 1 s prove.
            ask(log, "show_interstitial", asked);
            log.run(1000);
            assertEquals(3, log.all("show_interstitial_network").size());
            assertEquals(1, log.all("show_promo_interstitial").size());
            assertEquals(1, log.all("show_hard_interstitial").size());
        }
    }

    /* The policy server asks for no screen at start: the base policy counts as accepted */
    static LocalServers serversWithoutStartPolicy() throws IOException {
        // The replace only works if POLICY holds this exact text, spacing included; otherwise the
        // start screen stays asked for.
        LocalServers servers = new LocalServers();
        servers.answers.put("/policy/main", new MockResponse().setBody(
                LocalServers.POLICY.replace("\"show_on_start\": true", "\"show_on_start\": false")));
        return servers;
    }

    /* Publishes id from the game once the throttle after the request at lastAsked has passed */
    static long ask(EventLog log, String id, long lastAsked) {
        // Example: with a request at 1000 and a call at 2000, the log runs 2100 ms first. With a
        // lastAsked of 0 the wait is negative, so the first request goes out at once.
        long wait = lastAsked + THROTTLE_MS - System.currentTimeMillis();
        if (wait > 0) {
            log.run(wait);
        }
        Rx.publish(id, "Game");
        return System.currentTimeMillis();
    }

    /**
     * Gives the time the count-th close was seen, from which the next delay is counted.
     */
    static long closedAt(EventLog log, int count) {
        log.await("interstitial_closed", count);
        return System.currentTimeMillis();
    }

    /* Waits until the latest event id carries this value */
    static Map<String, Object> awaitLast(EventLog log, String id, Object value) {
        return awaitWhere(log, id, "value", value);
    }

    static Map<String, Object> awaitSender(EventLog log, String id, String sender) {
        long end = System.currentTimeMillis() + 30000;
        // Matches on the sender, so loads from other senders do not end the wait; 30 s at most.
        while (log.all(id).stream().noneMatch(e -> sender.equals(e.get("sender")))) {
            step(log, end, id + " from " + sender);
        }
        // The loop only ends once a match exists, so get() cannot fail here.
        return log.all(id).stream().filter(e -> sender.equals(e.get("sender"))).findFirst().get();
    }

    static Map<String, Object> awaitWhere(EventLog log, String id, String key, Object value) {
        long end = System.currentTimeMillis() + 30000;
        // isEmpty is checked first, so last() is never asked for index -1.
        while (log.all(id).isEmpty() || !value.equals(last(log, id).get(key))) {
            step(log, end, id + " with " + key + " " + value);
        }
        return last(log, id);
    }

    private static Map<String, Object> last(EventLog log, String id) {
        return log.all(id).get(log.all(id).size() - 1);
    }

    private static void step(EventLog log, long end, String what) {
        if (System.currentTimeMillis() > end) {
            fail("no " + what);
        }
        // The log runs in 20 ms steps between checks of the deadline.
        log.run(20);
    }
}
