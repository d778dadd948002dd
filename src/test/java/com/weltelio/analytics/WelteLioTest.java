/*
 * An end-to-end Robolectric test that runs the example game activity against local servers and
 * follows the analytics session life cycle: sessions are saved to EventsStorage, posted to
 * /collector with sid and uid headers, and deleted once accepted or once rejected with 400, while
 * a 500 keeps them. Because posting and deleting happen asynchronously, the helpers poll the mock
 * server and the storage and pump the main looper through EventLog.run between polls. Game events
 * enter through WelteLio.Event and EventGenerator and are echoed to the registered listener, whose
 * calls collect in heard. Two short tests cover the empty-array body and the app name taken from a
 * literal label.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.mirorix.analytics.EventGenerator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelteLioTest {
    /**
     * Listener calls as text; a copy-on-write list, so calls from other threads can be added while
     * the test reads it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /* The game's EventListener */
    private final EventListener listener = new EventListener() {
        @Override public void onLogEvent(String eventName) { heard.add("log " + eventName); }
        @Override public void onLogEvent(String eventName, Map<String, String> params) { heard.add("log " + eventName + " " + params); }
        @Override public void logTimedEvent(String eventName) { heard.add("timed " + eventName); }
        @Override public void logTimedEvent(String eventName, Map<String, String> params) { heard.add("timed " + eventName + " " + params); }
        @Override public void onEndTimedEvent(String eventName) { heard.add("end " + eventName); }
    };

    /* The next session posted to the collector, the main looper running meanwhile */
    private static RecordedRequest post(LocalServers servers, EventLog log) throws InterruptedException {
        // Takes requests for up to 20 seconds, skipping any not for /collector, and runs the
        // looper for 20 ms between the 10 ms waits so the SDK's work can progress.
        long end = System.currentTimeMillis() + 20000;
        RecordedRequest request;
        while ((request = servers.server.takeRequest(10, TimeUnit.MILLISECONDS)) == null
                || !request.getPath().equals("/collector")) {
            assertTrue("no session posted", System.currentTimeMillis() < end);
            log.run(20);
        }
        return request;
    }

    private static List<JSONObject> events(RecordedRequest request) throws Exception {
        // The body is a JSON array with one object per event.
        JSONArray array = new JSONArray(request.getBody().readUtf8());
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) events.add(array.getJSONObject(i));
        return events;
    }

    private static long count(List<JSONObject> events, String name) {
        // optString gives an empty string for an event without that field, so it is counted out
        // instead of throwing.
        return events.stream().filter(e -> e.optString("event").equals(name)).count();
    }

    private static JSONObject data(List<JSONObject> events, String name, String key) throws Exception {
        for (JSONObject e : events) {
            // data is a JSON string inside each event and is parsed before the name is checked, so
            // every event in the list must carry one; the first match carrying key wins.
            JSONObject data = new JSONObject(e.getString("data"));
            if (e.getString("event").equals(name) && data.has(key)) return data;
        }
        throw new AssertionError("no " + name + " with " + key + " in " + events);
    }

    private static List<JSONObject> stored(String sid) throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (String line : WelteLio.eventsStorage.read(sid)) events.add(new JSONObject(line));
        return events;
    }

    private static String currentSid() {
        // The sid in storage other than the seeded earlier-run; get() throws if there is none.
        return WelteLio.eventsStorage.getSids().stream().filter(s -> !s.equals("earlier-run")).findFirst().get();
    }

    private static void awaitDeleted(String sid, EventLog log) throws Exception {
        // Waits up to 10 seconds for the storage to drop sid, running the looper between checks; a
        // failure shows what was still stored.
        long end = System.currentTimeMillis() + 10000;
        while (WelteLio.eventsStorage.getSids().contains(sid)) {
            assertTrue(sid + " kept " + stored(sid), System.currentTimeMillis() < end);
            log.run(20);
        }
    }

    @Test
    public void sessionsAreStoredAndPostedToTheCollector() throws Exception {
        // The default handler is swapped for one that records throwables, so the deliberate crash
        // below is kept instead of reaching the platform handler; finally puts the original back.
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> crashes.add(ex));
        try (LocalServers servers = new LocalServers()) {
            Context app = RuntimeEnvironment.getApplication();
            // A fixed ANDROID_ID, expected back as the uid header.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
            // a session that an earlier run left in the storage
            EventsStorage earlier = new EventsStorage(app);
            // Five events saved under sid earlier-run before the game starts, with the same app_id
            // the game's events carry.
            for (Session.Event event : new Session.Event[]{Session.Event.APP_INFO, Session.Event.DEVICE_INFO,
                    Session.Event.GEO_INFO, Session.Event.SESSION_END, Session.Event.CUSTOM}) {
                earlier.save("earlier-run", event, new JSONObject().put("event", event.getName())
                        .put("app_id", "example-game-1").put("timestamp", 1).put("data", "{}").toString());
            }
            // Registered before the activity is set up.
            WelteLio.Event.setEventListener(listener);
            EventLog log = new EventLog();
            // setup() runs create, start and resume; the launch intent carries the local servers'
            // keys with gdpr_support set to none.
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // the earlier session is sent at start, and deleted once the collector accepts it
            RecordedRequest old = post(servers, log);
            // The first collector request is the leftover session, all five events, under its own
            // sid.
            assertEquals("earlier-run", old.getHeader("sid"));
            assertEquals(5, events(old).size());
            awaitDeleted("earlier-run", log);

            // this session: session_end is rewritten every 5 s while the game is in the foreground
            String sid = currentSid();
            // 8 seconds leaves room past the first 5-second rewrite of session_end.
            long end = System.currentTimeMillis() + 8000;
            while (data(stored(sid), "session_end", "time_on").getInt("time_on") < 5) {
                assertTrue("session_end not renewed", System.currentTimeMillis() < end);
                log.run(100);
            }

            // the game's events: its own calls, EventGenerator, a timed event ended only when the game ends it
            Map<String, String> params = new HashMap<>();
            params.put("tab", "coins");
            WelteLio.Event.logEvent("shop_open", params);
            WelteLio.Event.logTimedEvent("tutorial");
            WelteLio.Event.endTimedEvent("tutorial");
            EventGenerator.generateWinLevelEvent("forest", "hard");
            EventGenerator.generateLogTimedEvent("boss");
            // After half a second of looper time, boss must not yet be stored as ended, since only
            // generateEndTimedEvent below ends it.
            log.run(500);
            assertFalse(stored(sid).stream().anyMatch(e -> e.optString("event").equals("boss")
                    && e.optBoolean("end_timed_event")));
            EventGenerator.generateEndTimedEvent("boss");
            // An exception escaping a separate thread goes to the default handler; join makes sure
            // it has happened before the looper runs.
            Thread crash = new Thread(() -> { throw new IllegalStateException("boom"); });
            crash.start();
            crash.join();
            log.run(500);
            assertTrue(heard.toString(), heard.containsAll(List.of("log shop_open {tab=coins}", "timed tutorial", "end tutorial")));
            // The crash reached the recording handler exactly once.
            assertEquals(1, crashes.size());

            // the game goes to the background: the session is posted with its ids, then deleted
            game.pause().stop();
            RecordedRequest first = post(servers, log);
            assertEquals(sid, first.getHeader("sid"));
            assertEquals("device-1", first.getHeader("uid"));
            List<JSONObject> events = events(first);
            // Each of these appears exactly once in the session; app_install is here because this
            // is the first session.
            for (String single : new String[]{"app_open", "app_install", "app_info", "device_info", "geo_info",
                    "session_end", "app_crash"}) {
                assertEquals(single, 1, count(events, single));
            }
            assertEquals("example-game-1", events.get(0).getString("app_id"));
            assertTrue(data(events, "app_crash", "stacktrace").getString("stacktrace").contains("boom"));
            assertEquals("coins", data(events, "shop_open", "tab").getString("tab"));
            // tutorial is counted twice, once for its start and once for its end.
            assertEquals(2, count(events, "tutorial"));
            // The win event shows up as level_winforesthard and as level_win.forest.hard, the
            // latter with session_number 1 in its data.
            assertEquals(1, count(events, "level_winforesthard"));
            assertEquals("1", data(events, "level_win.forest.hard", "session_number").getString("session_number"));
            assertTrue(events.stream().anyMatch(e -> e.optString("event").equals("boss") && e.optBoolean("end_timed_event")));
            awaitDeleted(sid, log);

            // the next foreground is a new session without app_install; a 400 drops it
            servers.answers.put("/collector", new MockResponse().setResponseCode(400).setBody("bad session"));
            // restart and resume bring the game back to the foreground; the looper runs 1 second
            // so the new session exists before its sid is read.
            game.restart().resume();
            log.run(1000);
            String second = currentSid();
            game.pause().stop();
            // The rejected session is still posted once under its sid, and awaitDeleted shows the
            // 400 removes it from storage.
            RecordedRequest rejected = post(servers, log);
            assertEquals(second, rejected.getHeader("sid"));
            List<JSONObject> secondEvents = events(rejected);
            assertEquals(1, count(secondEvents, "app_open"));
            assertEquals(0, count(secondEvents, "app_install"));
            awaitDeleted(second, log);

            // another error keeps the session for the retry a minute later, nothing is posted meanwhile
            servers.answers.put("/collector", new MockResponse().setResponseCode(500).setBody("busy"));
            game.restart().resume();
            log.run(1000);
            String third = currentSid();
            game.pause().stop();
            assertEquals(third, post(servers, log).getHeader("sid"));
            // Two more seconds of looper time, and the session is still stored after the 500.
            log.run(2000);
            assertTrue(WelteLio.eventsStorage.getSids().contains(third));
            // a background-session pause after the stop does not end the stopped session a second time
            WelteLio.enableBackgroundSession();
            WelteLio.pauseBackgroundSession();
            WelteLio.disableBackgroundSession();
            assertEquals(0, data(stored(third), "session_end", "type").getInt("type"));
            RecordedRequest later;
            // Drains the requests already received, waiting at most 1 ms each; none may target
            // /collector.
            while ((later = servers.server.takeRequest(1, TimeUnit.MILLISECONDS)) != null) {
                assertFalse(later.getPath().equals("/collector"));
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }

    @Test
    public void blankEventsAreSentAsAnEmptyArray() {
        // Whitespace-only entries are dropped, so the body is an empty JSON array and not a list
        // of blank strings.
        assertEquals("[]", Utils.wrapSquareBrackets(Utils.createStringFromArray(List.of(" ", "\n"))));
    }

    @Test
    public void aLiteralLabelIsTheAppName() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        // labelRes 0 with a nonLocalizedLabel makes the package label a literal string instead of
        // a resource.
        info.labelRes = 0;
        info.nonLocalizedLabel = "Word Game";
        // The Context constructor is called through reflection with setAccessible.
        Constructor<AppInfo> appInfo = AppInfo.class.getDeclaredConstructor(Context.class);
        appInfo.setAccessible(true);
        assertEquals("Word Game", appInfo.newInstance(app).getAppName());
    }
}
