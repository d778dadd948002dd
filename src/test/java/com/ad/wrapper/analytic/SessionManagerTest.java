package com.ad.wrapper.analytic;

import android.content.Context;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/* A game (its keys name no versions) started again on a later day: session numbers, the day reset and sessions after the background */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    /**
     * Counts the session_start events from one sender.
     */
    private static long started(EventLog log, String sender) {
        return log.all("session_start").stream().filter(e -> sender.equals(e.get("sender"))).count();
    }

    private static void awaitStarted(EventLog log, String sender, long count) {
        long end = System.currentTimeMillis() + 10000;
        while (started(log, sender) < count) {
            assertTrue("no new " + sender + " session", System.currentTimeMillis() < end);
            log.run(20);
        }
    }

    /* Waits until SessionManager's stored session number is this one, and gives its day number */
    private static int awaitSession(EventLog log, int number) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        JSONObject session;
        while ((session = SessionManager.getSessionsJson().getJSONObject("SessionManager"))
                .getInt("session_number") != number) {
            assertTrue("session " + session, System.currentTimeMillis() < end);
            log.run(20);
        }
        return session.getInt("session_day_number");
    }

    /* The player leaves the game and comes back after this long */
    private static void background(ActivityController<GameActivity> game, EventLog log, int count, long millis) {
        game.pause();
        // Without this wait the stop would come before anything listens for it.
        log.run(300); // activity_on_stop is listened to once activity_on_pause has come (a computation thread attaches it)
        game.stop();
        log.await("app_background", count);
        log.run(millis);
        game.restart().resume();
        log.await("app_foreground", count);
    }

    @Test
    public void sessionsAreCountedPerDayAndAfterTenSecondsInTheBackground() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            // commit rather than apply, so the stored JSON is on disk before the activity starts.
            // The stored day is not today, so this start counts as a new day.
            RuntimeEnvironment.getApplication().getSharedPreferences("app_install", Context.MODE_PRIVATE).edit()
                    .putString("analytic_json", "{\"first_launch\": false, \"today\": \"1|0|2000\", \"sessions\": "
                            + "[{\"analytic\": \"SessionManager\", \"session_number\": 4, \"session_day_number\": 3}]}")
                    .commit();
            JSONObject keys = servers.keysJson().put("gdpr_support", "none");
            keys.remove("versions");
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(keys)).setup();

            // a new day: the session number goes on, the day number starts again; not a first launch
            assertEquals(1, awaitSession(log, 5));
            log.run(500);
            assertEquals(0, log.all("first_launch_event").size());
            // keys that name no versions: sdk_info still comes, with none
            assertEquals(Map.of(), AnalyticTest.await(log, "analytic_custom_event", "sdk_info").get("map"));

            // a short background is the same session
            awaitStarted(log, "Flurry", 1);
            // 1 s is well under the 10 s that starts a new session.
            background(game, log, 1, 1000);
            log.run(500);
            assertEquals(1, started(log, "SessionManager"));
            assertEquals(1, started(log, "Flurry"));

            // more than 10 s in the background: a new session for each analytic
            background(game, log, 2, 10500);
            // Day number 2: the same day's second session.
            assertEquals(2, awaitSession(log, 6));
            assertEquals(2, started(log, "SessionManager"));
            awaitStarted(log, "Flurry", 2);
        }
    }
}
