/*
 * Bridges app-wide event streams to the WelteLio analytics library once the class is loaded. A
 * static block subscribes to lifecycle streams and to several analytic event streams. The
 * lifecycle streams initialize the library with an id read through BuildsParser from the first
 * created activity, then forward activity starts and stops. makeMap turns each event map into an
 * event name plus string parameters before it is logged, timed or ended. Stream errors are
 * rethrown as OnErrorNotImplementedException.
 */
package com.ad.weltelio_adapter;

import android.util.Pair;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.weltelio.analytics.WelteLio;
import com.mirorix.ssdconfigsparser.BuildsParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;

public class WeltelioAdapter extends Wrapper {
    static {
        /*
         * Activity Lifecycle
         */
        Rx.subscribeToLifecycle("activity_on_start")
            .withLatestFrom(Rx.subscribeToLifecycle("activity_on_create")
            .withLatestFrom(Rx.subscribeToLifecycle("activity_on_create")
                .take(1)
                .flatMap(activity -> Observable.fromCallable(() -> BuildsParser.getInstance(activity).getInnerId())),
                (activity, innerId) -> {
                // The id comes only from the first on_create (take(1)), but init runs for each
                // on_create that arrives once that id is known. The outer withLatestFrom passes an
                // activity start on only after init has produced a value, so earlier starts are
                // dropped.
                WelteLio.init(activity, innerId);
                    return innerId;
                }), (activity, innerId) -> activity)
            .subscribe(
                activity -> WelteLio.onActivityStart(activity),
                throwable -> {
                    // Once onError is reached the stream has terminated, so no later events of
                    // this stream are forwarded.
                    throw new OnErrorNotImplementedException(throwable);
                });

        /*
         * Activity Lifecycle
         */
        Rx.subscribeToLifecycle("activity_on_stop")
            .subscribe(
                activity -> WelteLio.onActivityStop(activity),
                throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        /*
         * System Events
         */
        Rx.subscribe("analytic_system_event")
            .mergeWith(Rx.subscribe("analytic_log_event"))
            .map(map -> makeMap(map))
            .subscribe(
                pair -> WelteLio.Event.logEvent(pair.first, pair.second),
                throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        /*
         * Timed Events
         */
        Rx.subscribe("analytic_log_timed_event")
            .map(map -> makeMap(map))
            .subscribe(
                pair -> WelteLio.Event.logTimedEvent(pair.first, pair.second),
                throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        /*
         * Complete Timed Events
         */
        Rx.subscribe("analytic_end_timed_event")
            .map(map -> makeMap(map))
            .subscribe(
                pair -> WelteLio.Event.endTimedEvent(pair.first),
                throwable -> {
                    // Only the event name is used here, and the parameters built by makeMap are
                    // discarded.
                    throw new OnErrorNotImplementedException(throwable);
                });

        /*
         * Ad Events
         */
        Rx.subscribe("analytic_ad_event")
            .mergeWith(Rx.subscribe("analytic_custom_event").filter(map -> map.get("analytic").equals("SessionManager")))
            .map(map -> makeMap(map, false))
            .subscribe(
                pair -> WelteLio.Event.logEvent(pair.first, pair.second),
                throwable -> {
                    // Ad events skip the session fields and keep only their own map entries. So do
                    // custom events whose analytic field is SessionManager.
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    static Pair<String, Map<String, String>> makeMap(Map<String, Object> streamData) {
        return makeMap(streamData, true);
    }

    private static Pair<String, Map<String, String>> makeMap(Map<String, Object> streamData, boolean shouldRecordSessionInfo) {
        String eventName = (String) streamData.get("event_name");
        Map<String, String> data = new HashMap<>();

        if (shouldRecordSessionInfo) {
            // When session info is wanted, streamData must hold sessions_json as a JSONObject. If
            // it has no SessionManager object, the session fields are simply left out.
            JSONObject obj = ((JSONObject) streamData.get("sessions_json")).optJSONObject("SessionManager");

            if (obj != null) {
                // Absent numbers default to 0, so {"session_number":3} gives session_number "3"
                // and session_day_number "0".
                data.put("session_number", String.valueOf(obj.optInt("session_number", 0)));
                data.put("session_day_number", String.valueOf(obj.optInt("session_day_number", 0)));
            }
        }

        Map<String, String> hashMap = (HashMap<String, String>) streamData.get("map");

        if (hashMap != null) {
            // These entries are copied after the session fields, so an event map key such as
            // session_number overrides the recorded value.
            data.putAll(hashMap);
        }

        return Pair.create(eventName, data);
    }
}
