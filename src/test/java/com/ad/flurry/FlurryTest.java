/*
 * Checks that game events from EventGenerator reach the real Flurry SDK with session numbers kept
 * in shared preferences. Both shadows pass each intercepted Flurry call to the original code and
 * append a text line to the shared calls list. The test seeds a stored session, starts the game
 * and generates events. It then polls the list for exact lines, and fails if one does not appear
 * within 10 seconds.
 */
package com.ad.flurry;

import android.content.Context;
import android.content.SharedPreferences;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.mirorix.analytics.EventGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

/* The real Flurry SDK runs; the shadows only record what the adapter hands it and what it answers */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FlurryTest.Agent.class, FlurryTest.Builder.class}, instrumentedPackages = "com.flurry.android")
public class FlurryTest {
    // Holds one line per intercepted call, in call order. The shadows write to it and the polling
    // test thread scans it with contains, hence the CopyOnWriteArrayList.
    static final List<String> calls = new CopyOnWriteArrayList<>();

    // Reflector interface whose @Direct methods run FlurryAgent's own code, bypassing the shadow.
    // Calling FlurryAgent directly from inside a shadow would reach the shadow again and recurse.
    @ForType(FlurryAgent.class)
    interface AgentCalls {
        @Static @Direct FlurryEventRecordStatus logEvent(String name, Map<String, String> params);
        @Static @Direct FlurryEventRecordStatus logEvent(String name, Map<String, String> params, boolean timed);
        @Static @Direct void endTimedEvent(String name, Map<String, String> params);
    }

    @ForType(FlurryAgent.Builder.class)
    interface BuilderCalls {
        @Direct void build(Context context, String apiKey);
    }

    @Implements(FlurryAgent.class)
    public static class Agent {
        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
            FlurryEventRecordStatus status = reflector(AgentCalls.class).logEvent(name, params);
            // The params are copied into a TreeMap so the keys print in sorted order and the test
            // can compare exact strings. The status the real SDK returns is recorded and passed
            // back unchanged.
            calls.add("log " + name + " " + new TreeMap<>(params) + " " + status);
            return status;
        }

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params, boolean timed) {
            FlurryEventRecordStatus status = reflector(AgentCalls.class).logEvent(name, params, timed);
            // timed true is recorded with the prefix "timed", false with "log", the same prefix
            // the two-argument logEvent uses.
            calls.add((timed ? "timed " : "log ") + name + " " + new TreeMap<>(params) + " " + status);
            return status;
        }

        @Implementation
        protected static void endTimedEvent(String name, Map<String, String> params) {
            reflector(AgentCalls.class).endTimedEvent(name, params);
            calls.add("end " + name);
        }
    }

    @Implements(FlurryAgent.Builder.class)
    public static class Builder {
        @RealObject FlurryAgent.Builder real;

        @Implementation
        protected void build(Context context, String apiKey) {
            // The line is recorded before the real build runs, so it appears even if building
            // throws.
            calls.add("build " + apiKey + " " + context.getClass().getSimpleName());
            reflector(BuilderCalls.class, real).build(context, apiKey);
        }
    }

    private static void awaitCall(EventLog log, String call) {
        long end = System.currentTimeMillis() + 10000;
        while (!calls.contains(call)) {
            // Once 10 seconds pass without the expected line, the test fails and the message lists
            // every line seen so far.
            assertTrue("no " + call + " in " + calls, System.currentTimeMillis() < end);
            log.run(20);
        }
    }

    @Test
    public void analyticEventsAreLoggedToFlurryWithItsSessionNumbers() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_install", Context.MODE_PRIVATE);
            // Seeds a stored Flurry session with session_number 6 before the game starts, so the
            // test can watch the number become 7.
            prefs.edit().putString("analytic_json", "{\"today\": \"1|0|2000\", \"sessions\": "
                    + "[{\"analytic\": \"Flurry\", \"session_number\": 6, \"session_day_number\": 2}]}").commit();
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // built with the FlurryID when the game's activity is created; its session starts with the activity
            awaitCall(log, "build EXAMPLEFLURRYAPIKEY0 GameActivity");
            long end = System.currentTimeMillis() + 10000;
            // The pattern needs compact JSON with 7. The seeded value has spaces and 6, so it
            // never matches, and the loop ends only after the value is rewritten with
            // session_number 7.
            while (!prefs.getString("analytic_json", "").matches(".*\"Flurry\",\"session_number\":7,.*")) {
                assertTrue("no Flurry session", System.currentTimeMillis() < end);
                log.run(20);
            }

            // sdk_info addressed to Flurry (not SessionManager's) and ad events, without session numbers
            awaitCall(log, "log sdk_info {game=1.0, sdk=2.0} kFlurryEventRecorded");
            awaitCall(log, "log ads_show_sys {ad_net=StandInNetwork, ad_type=banner, promo_id=StandInNetwork} kFlurryEventRecorded");

            // the game's events with Flurry's session numbers; a timed event ends when the game ends it
            Map<String, String> params = new HashMap<>();
            params.put("score", "10");
            EventGenerator.generateLogEvent("level_done", params);
            EventGenerator.generateAppStartEvent("0.9");
            EventGenerator.generateLogTimedEvent("boss");
            // This text is appended right after the game's own params. With score=10 the TreeMap
            // prints {score=10, session_day_number=1, session_number=7}, because score sorts
            // before session_day_number and session_day_number before session_number.
            String numbers = "session_day_number=1, session_number=7}";
            awaitCall(log, "log level_done {score=10, " + numbers + " kFlurryEventRecorded");
            awaitCall(log, "log app_start_sys {" + numbers + " kFlurryEventRecorded");
            awaitCall(log, "timed boss {" + numbers + " kFlurryEventRecorded");
            // Gives the SDK 300 ms, so an end sent before the game asks for it would be caught by
            // the next assertion.
            log.run(300);
            assertFalse(calls.contains("end boss"));
            EventGenerator.generateEndTimedEvent("boss");
            awaitCall(log, "end boss");
            // Exactly one sdk_info line is allowed over the whole run, after all the events above
            // have been logged.
            assertEquals(1, calls.stream().filter(c -> c.startsWith("log sdk_info")).count());
        }
    }
}
