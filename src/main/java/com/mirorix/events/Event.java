/*
 * Publishes game-facing events onto the subject given to init. init must run before
 * showInnerInApp, which sends a map whose id is show_inner_inapp and whose sender is Event.
 */
package com.mirorix.events;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.SerializedSubject;

public class Event {
    private static final String TAG = "Event";
    private static SerializedSubject<Map<String, Object>, Map<String, Object>> events;

    public static void init(SerializedSubject<Map<String, Object>, Map<String, Object>> events) {
        Event.events = events;
    }

    /* Asks the game to show its own in-app offer */
    public static void showInnerInApp() {
        Map<String, Object> event = new HashMap<>();
        event.put("id", "show_inner_inapp");
        event.put("sender", TAG);
        events.onNext(event);
    }
}
