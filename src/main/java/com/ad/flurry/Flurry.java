/*
 * Bridges events from the Rx bus to the Flurry SDK, with all subscriptions made once in the static
 * initializer when the class loads. Activity lifecycle topics build the agent and open and close
 * its sessions. Analytic topics are turned by makeMap into an event name plus a string map and
 * passed to FlurryAgent. Every subscriber rethrows stream errors as
 * OnErrorNotImplementedException.
 */
package com.ad.flurry;

import android.content.Context;
import android.util.Pair;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.exceptions.OnErrorNotImplementedException;

public class Flurry extends Wrapper {

  /**
   * Both the key read from sessions_json and the value matched against a custom event's "analytic"
   * field.
   */
  private static final String FLURRY = "Flurry";

  static {
    /*
     * Build the Flurry agent on each activity creation, using the Flurry ID
     * from the first app JSON received.
     */
    Rx.subscribeToLifecycle("activity_on_create")
        .withLatestFrom(Rx.subscribe("app_json", JSONObject.class).take(1),
            (activity, appJson) -> Pair.create(activity, appJson))
        .subscribe(pair -> {
          // Runs on every activity creation, but withLatestFrom drops creations that happen before
          // the first app JSON arrives.
          new FlurryAgent.Builder()
              .withLogEnabled(isDebugBuild(pair.first))
              .withListener(() -> Rx.publish("session_start", FLURRY))
              .withSessionForceStart(true)
              .build(pair.first, pair.second.optString("FlurryID"));
        }, throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    Rx.subscribeToLifecycle("activity_on_start")
        .subscribe(activity -> FlurryAgent.onStartSession(activity), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    Rx.subscribeToLifecycle("activity_on_stop")
        .subscribe(activity -> FlurryAgent.onEndSession(activity), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    // System and log events share one handler and are logged with session data.
    Rx.subscribe("analytic_system_event")
        .<Object>mergeWith(Rx.subscribe("analytic_log_event"))
        .map(o -> makeMap((Map<String, Object>) o))
        .subscribe(pair -> FlurryAgent.logEvent(pair.first, pair.second), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    // The true flag starts a timed event, which the matching end event below closes by the same
    // name.
    Rx.subscribe("analytic_log_timed_event")
        .map(o -> makeMap(o))
        .subscribe(pair -> FlurryAgent.logEvent(pair.first, pair.second, true), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    Rx.subscribe("analytic_end_timed_event")
        .map(o -> makeMap(o))
        .subscribe(pair -> FlurryAgent.endTimedEvent(pair.first, pair.second), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });

    // Ad events, plus custom events addressed to Flurry, are logged without session data.
    Rx.subscribe("analytic_ad_event")
        .mergeWith(Rx.subscribe("analytic_custom_event")
            .filter(o -> o.get("analytic").equals(FLURRY)))
        .map(o -> makeMap(o, false))
        .subscribe(pair -> FlurryAgent.logEvent(pair.first, pair.second), throwable -> {
          throw new OnErrorNotImplementedException(throwable);
        });
  }

  static Pair<String, Map<String, String>> makeMap(Map<String, Object> e) {
    return makeMap(e, true);
  }

  private static Pair<String, Map<String, String>> makeMap(Map<String, Object> e,
      boolean addSessions) {
    String event_name = (String) e.get("event_name");
    Map<String, String> map = new HashMap<>();
    if (addSessions) {
      // Only the Flurry entry of sessions_json is read.
      JSONObject analyticJson = ((JSONObject) e.get("sessions_json")).optJSONObject(FLURRY);
      if (analyticJson != null) {
        // Missing counters default to 0, so {"session_number":3} yields "3" and "0".
        map.put("session_number", String.valueOf(analyticJson.optInt("session_number", 0)));
        map.put("session_day_number", String.valueOf(analyticJson.optInt("session_day_number", 0)));
      }
    }
    Map<String, String> customData = (HashMap) e.get("map");
    if (customData != null) {
      // Added after the session fields, so a custom key of the same name overrides them.
      map.putAll(customData);
    }

    return Pair.create(event_name, map);
  }

  // Reads the host app's BuildConfig.DEBUG; defaults to true if it can't be read.
  private static boolean isDebugBuild(Context context) {
    boolean debug = true;
    try {
      // Builds the class name from the host package, such as com.example.app.BuildConfig.
      Class<?> c = Class.forName(context.getPackageName() + ".BuildConfig");
      Field debugField = c.getField("DEBUG");
      // DEBUG is static, so no instance is passed.
      debug = (Boolean) debugField.get(null);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    return debug;
  }
}
