/*
 * Starts the game with no GDPR screen and follows what the analytics get from it: the sdk_info
 * with the key versions, the first-launch event, a policy acceptance, the interstitial's request
 * count, the banner show, and the game's own EventGenerator calls. Wrapper.events is recorded in
 * order from the start, so requests can be counted up to the first interstitial_loaded. The game
 * events are read straight after the calls, which expects them to be logged by then. The session
 * fields are those of a first session on the first day.
 */
package com.ad.wrapper.analytic;


import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.analytics.EventGenerator;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/* The first start of a game after install: what its ads, policy and own events become for the analytics */
@RunWith(RobolectricTestRunner.class)
public class AnalyticTest {

    /* Waits for the event of this id whose event_name is name */
    static Map<String, Object> await(EventLog log, String id, String name) {
        // Walks the events of this id in order, returning the first whose event_name matches: if
        // the first custom event is some other event and the second is sdk_info, n goes 1, then 2,
        // and the second is returned. Each log.await(id, n) blocks until an nth event exists.
        for (int n = 1; ; n++) {
            Map<String, Object> event = log.await(id, n);
            if (name.equals(event.get("event_name"))) return event;
        }
    }

    @Test
    public void adsPolicyAndGameEventsBecomeAnalyticEvents() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            List<Object> ids = new CopyOnWriteArrayList<>();
            // Subscribed before the activity is built, so ids holds every event id in the order it
            // came; the list is copy-on-write so it can be read while events keep being added.
            Wrapper.events.subscribe(e -> ids.add(e.get("id")));
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // session_start brings sdk_info with the keys JSON's versions; the first launch is announced
            Map<String, Object> sdkInfo = await(log, "analytic_custom_event", "sdk_info");
            assertEquals("SessionManager", sdkInfo.get("analytic"));
            // The versions come from the keys JSON that LocalServers gives.
            assertEquals(Map.of("game", "1.0", "sdk", "2.0"), sdkInfo.get("map"));
            log.await("first_launch_event");

            // the privacy policy accepted (as GDPRHandler announces it)
            Rx.publish("policy_accepted", "GDPRHandler", "value", "base");
            assertEquals(Map.of("policy_type", "base"), await(log, "analytic_ad_event", "policy_accepted_sys").get("map"));

            // the requests made until the interstitial loaded are counted
            Map<String, Object> available = await(log, "analytic_ad_event", "interstitial_is_available_sys");
            // Counts the load requests before the first interstitial_loaded: for ids of load,
            // load, loaded this gives 2, sent as the string "2". If interstitial_loaded is absent,
            // indexOf gives -1 and subList throws.
            long requests = ids.subList(0, ids.indexOf("interstitial_loaded")).stream()
                    .filter("load_interstitial_network"::equals).count();
            assertEquals(Map.of("ad_net", "StandInNetwork", "requests", String.valueOf(requests)), available.get("map"));

            // an ad shown: the banner
            Map<String, Object> shown = await(log, "analytic_ad_event", "ads_show_sys");
            assertEquals("StandInNetwork", ((Map) shown.get("map")).get("ad_net"));
            assertEquals("banner", ((Map) shown.get("map")).get("ad_type"));

            // the game's own events, with its custom data; names ending in _sys are not logged again
            Map<String, String> custom = new HashMap<>();
            custom.put("player", "p1");
            // Set before any event, so the player field is merged into every logged event's map.
            EventGenerator.generateSetCustomData(custom);
            Map<String, String> params = new HashMap<>();
            params.put("score", "10");
            // Ends in _sys, so it must not appear among the logged events.
            EventGenerator.generateLogEvent("cheat_sys", params);
            EventGenerator.generateLogEvent("level_done", params);
            // A button click is logged under the name button_click.play.
            EventGenerator.generateButtonClickEvent("play");
            EventGenerator.generateLogTimedEvent("boss", new HashMap<>());
            EventGenerator.generateEndTimedEvent("boss");
            EventGenerator.generateAppStartEvent("0.9");
            List<Map<String, Object>> logged = log.all("analytic_log_event");
            assertEquals(List.of("level_done", "button_click.play"),
                    logged.stream().map(e -> e.get("event_name")).collect(Collectors.toList()));
            assertEquals(Map.of("score", "10", "player", "p1"), logged.get(0).get("map"));
            // The first session of the first day for the SessionManager analytic.
            JSONObject sessions = ((JSONObject) logged.get(0).get("sessions_json")).getJSONObject("SessionManager");
            assertEquals(1, sessions.getInt("session_number"));
            assertEquals(1, sessions.getInt("session_day_number"));
            assertEquals(Map.of("player", "p1"), log.await("analytic_log_timed_event").get("map"));
            assertEquals("boss", log.await("analytic_end_timed_event").get("event_name"));
            assertEquals("app_start_sys", log.await("analytic_system_event").get("event_name"));

            log.run(500);
            // Still one first_launch_event after 500 ms, so it was not announced again.
            assertEquals(1, log.all("first_launch_event").size());
        }
    }
}
