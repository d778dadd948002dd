/*
 * Keeps a per-activity list of lifecycle listeners and passes lifecycle calls on to them. The host
 * activity calls the public static on* methods from its own callbacks. Most of them publish a
 * named Rx event tagged with the activity, then call the matching method on each listener
 * registered for that activity, in registration order. The configuration and activity-result calls
 * skip the publish. One static map is shared by all activities, and onDestroy drops an activity's
 * entry after notifying its listeners.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ActivityLifecycle {
    private static final String TAG = "ActivityLifecycle";

    /**
     * Maps each activity to its listeners in insertion order. An entry exists from the first
     * registration until onDestroy for that activity, and lookups use the Activity's equals and
     * hashCode.
     */
    private static Map<Activity, List<ActivityLifecycleListener>> activityLifecycleListeners = new HashMap<>();

    /**
     * Creates the activity's list on first use, then appends the listener unless an equal one is
     * already there, so registering the same listener object twice leaves one entry.
     */
    static void addActivityLifecycleListener(Activity activity, ActivityLifecycleListener listener) {
        if (!activityLifecycleListeners.containsKey(activity)) {
            activityLifecycleListeners.put(activity, new ArrayList<>());
        }

        if (!activityLifecycleListeners.get(activity).contains(listener)) {
            activityLifecycleListeners.get(activity).add(listener);
        }
    }

    /**
     * Adapts a Wrapper into a listener that forwards each overridden callback to it. Every call
     * builds a new anonymous adapter that compares by identity, so calling this twice with the
     * same Wrapper registers two adapters and the Wrapper gets each event twice. onRestart is not
     * overridden here, so it falls to ActivityLifecycleListener's own implementation.
     */
    static void addActivityLifecycleListener(Activity activity, Wrapper instance) {
        addActivityLifecycleListener(activity, new ActivityLifecycleListener() {
            @Override
            public void onCreate(Bundle savedInstanceState) {
                instance.onCreate(savedInstanceState);
            }

            @Override
            public void onStart() {
                instance.onStart();
            }

            @Override
            public void onPause() {
                instance.onPause();
            }

            @Override
            public void onResume() {
                instance.onResume();
            }

            @Override
            public void onBackPressed() {
                instance.onBackPressed();
            }

            @Override
            public void onConfigurationChanged(Configuration config) {
                instance.onConfigurationChanged(config);
            }

            @Override
            public void onStop() {
                instance.onStop();
            }

            @Override
            public void onDestroy() {
                instance.onDestroy();
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                instance.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        Rx.publish("activity_on_create", TAG, activity);

        // An activity that never registered has no entry, so only the publish above happens and no
        // list lookup returns null.
        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onCreate(savedInstanceState);
            }
        }
    }

    public static void onStart(Activity activity) {
        Rx.publish("activity_on_start", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onStart();
            }
        }
    }

    public static void onRestart(Activity activity) {
        Rx.publish("activity_on_restart", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onRestart();
            }
        }
    }

    public static void onPause(Activity activity) {
        Rx.publish("activity_on_pause", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onPause();
            }
        }
    }

    public static void onResume(Activity activity) {
        Rx.publish("activity_on_resume", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onResume();
            }
        }
    }

    public static void onBackPressed(Activity activity) {
        Rx.publish("activity_on_backpressed", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onBackPressed();
            }
        }
    }

    /**
     * No Rx event is published for this callback; only registered listeners see the new
     * configuration.
     */
    public static void onConfigurationChanged(Activity activity, Configuration config) {
        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onConfigurationChanged(config);
            }
        }
    }

    public static void onStop(Activity activity) {
        Rx.publish("activity_on_stop", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onStop();
            }
        }
    }

    public static void onDestroy(Activity activity) {
        Rx.publish("activity_on_destroy", TAG, activity);

        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onDestroy();
            }

            // The entry is removed only after every listener has had onDestroy. Later calls for
            // this activity find nothing until something registers again.
            activityLifecycleListeners.remove(activity);
        }
    }

    /**
     * Passes the request code, result code and Intent unchanged to listeners, without publishing
     * an event.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (activityLifecycleListeners.containsKey(activity)) {
            for (ActivityLifecycleListener listener : activityLifecycleListeners.get(activity)) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
