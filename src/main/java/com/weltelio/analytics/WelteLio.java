/*
 * Static entry point of an analytics SDK. init stores the context and app id and, on the first
 * call only, installs a crash-logging default exception handler and subscribes to EventGenerator
 * callbacks. onActivityStart and onActivityStop track started activities: the first start opens a
 * foreground Session with a repeating session-end log and sends older sessions, and the last stop
 * closes it and may open a background session. Every event path reaches the current session only
 * after canLogEvent confirms an app id and an open session, so init must precede the activity
 * hooks.
 */
package com.weltelio.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventsListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WelteLio {

    static String URL = "https://stat.collector.example/stat/4";
    static final String TAG = "WelteLio";
    private static String appId;
    private static boolean enableBackgroundSession;
    private static Context context;
    private static Session session;
    private static boolean isAppInForeground;
    private static Timer sessionEndTimer;
    /**
     * Repeat period in milliseconds for the foreground session-end log scheduled in
     * onSessionStart.
     */
    private static final int SESSION_END_TRACK_PERIOD = 5000;
    private static final int FOREGROUND_SESSION = 0;
    private static final int BACKGROUND_SESSION = 1;
    /**
     * Activities currently started; only the 0-to-1 and 1-to-0 size changes open and close the
     * foreground session, and entries are held by strong reference until their onActivityStop.
     */
    private static List<Activity> activityList = new ArrayList<>();
    /**
     * Doubles as the one-time setup flag for init: while it is null, the storage, crash handler
     * and EventGenerator listener have not been installed.
     */
    static EventsStorage eventsStorage;

    public WelteLio() {
    }

    /**
     * Takes the app id from the bundled asset; when getAppId finds none it returns null and the
     * two-argument init throws.
     */
    public static void init(Context context) {
        if (context == null) throw new RuntimeException(TAG + " Context is null!");
        init(context, getAppId(context));
    }

    public static void init(Context context, String id) {
        if (context == null) throw new RuntimeException(TAG + " Context is null!");
        WelteLio.context = context;
        appId = id;
        if (!isValidAppId(id)) throw new RuntimeException("Invalid " + TAG + " App ID!");
        // Runs only on the first successful init, so later calls just replace context and appId
        // without stacking another crash handler or listener.
        if (eventsStorage == null) {
            eventsStorage = new EventsStorage(context.getApplicationContext());
            // The previous default handler is captured so each uncaught exception is first logged
            // to the open session, if any, and then passed on to it.
            final Thread.UncaughtExceptionHandler ueh = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

                public void uncaughtException(Thread thread, Throwable ex) {
                    if (WelteLio.session != null) WelteLio.session.logAppCrashEvent(thread, ex);
                    ueh.uncaughtException(thread, ex);
                }
            });
            EventGenerator.addAnalyticsListener(eventsListener);
        }
    }

    /**
     * Created when the class loads, so it exists before init registers it. Most callbacks build
     * one flat event name by appending their arguments to the matching Session.Event prefix and
     * send it through logDeprecatedEvent; the install, app start and custom data callbacks do
     * nothing.
     */
    private static EventsListener eventsListener = new EventsListener() {
        public void onGenerateAppInstallEvent() {
        }

        public void onGenerateAppStartEvent(String version) {
        }

        public void onGenerateButtonClickEvent(String buttonId) {
            if (canLogEvent()) {
                String eventName = Session.Event.BUTTON_CLICK.getName() + buttonId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateStartSceneEvent(int sceneId, String sceneName) {
            if (canLogEvent()) {
                // Scene name comes before id: scene "menu" with id 2 yields the SCENE_START prefix
                // followed by "menu2".
                String eventName = Session.Event.SCENE_START.getName() + sceneName + sceneId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateStartLevelEvent(String levelName, String mode) {
            if (canLogEvent()) {
                String eventName = Session.Event.LEVEL_START.getName() + levelName + mode;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateWinLevelEvent(String levelName, String mode) {
            if (canLogEvent()) {
                String eventName = Session.Event.LEVEL_WIN.getName() + levelName + mode;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateLevelLoseEvent(String levelName, String mode) {
            if (canLogEvent()) {
                String eventName = Session.Event.LEVEL_LOSE.getName() + levelName + mode;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateLootAppendEvent(String source, int total) {
            if (canLogEvent()) {
                String eventName = Session.Event.LOOT_APPEND.getName() + source + total;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateLootConsumeEvent(String reason, String dest, int total) {
            if (canLogEvent()) {
                // Order here is reason, total, destination, unlike the parameter order: reason
                // "shop", dest "sword", total 5 gives the prefix plus "shop5sword".
                String eventName = Session.Event.LOOT_CONSUME.getName() + reason + total + dest;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateGameOverEvent(String reason) {
            if (canLogEvent()) {
                String eventName = Session.Event.GAME_OVER.getName() + reason;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppShopButtonClickEvent() {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_SHOP_BUTTON_CLICK.getName();
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppItemButtonClickEvent(String itemTitle, String inAppId) {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_ITEM_BUTTON_CLICK.getName() + itemTitle + inAppId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppPurchaseCompletedEvent(String inAppId) {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_PURCHASE_COMPLETED.getName() + inAppId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppPurchaseFailedEvent(String inAppId) {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_PURCHASE_FAILED.getName() + inAppId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppPurchaseCanceledEvent(String inAppId) {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_PURCHASE_CANCELLED.getName() + inAppId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppPurchaseRefundedEvent(String inAppId) {
            if (canLogEvent()) {
                String eventName = Session.Event.INAPP_PURCHASE_REFUNDED.getName() + inAppId;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        public void onGenerateInAppPurchaseRestoredEvent(boolean manual) {
            if (canLogEvent()) {
                // The boolean is appended as text, so a manual restore adds "true" to the prefix.
                String eventName = Session.Event.INAPP_PURCHASE_RESTORED.getName() + manual;
                WelteLio.session.logDeprecatedEvent(eventName);
            }
        }

        // The structured callbacks from here on pass name and data unchanged to the matching
        // Session methods instead of flattening them.
        public void onGenerateLogEvent(String eventName) {
            if (canLogEvent()) WelteLio.session.logEvent(eventName);
        }

        public void onGenerateLogEvent(String eventName, Map<String, String> eventData) {
            if (canLogEvent()) WelteLio.session.logEvent(eventName, eventData);
        }

        public void onGenerateLogTimedEvent(String eventName) {
            if (canLogEvent()) WelteLio.session.logTimedEvent(eventName);
        }

        public void onGenerateLogTimedEvent(String eventName, Map<String, String> eventData) {
            if (canLogEvent()) WelteLio.session.logTimedEvent(eventName, eventData);
        }

        public void onGenerateEndTimedEvent(String eventName) {
            if (canLogEvent()) WelteLio.session.endTimedEvent(eventName);
        }

        public void onGenerateSetCustomData(Map<String, String> customEventData) {
        }
    };

    /**
     * Refreshes the stored context from the activity and ignores a second start of an activity
     * already in the list, so duplicate calls cannot open another session.
     */
    public static void onActivityStart(Activity activity) {
        if (!isValidAppId(appId)) {
            Log.w(TAG, "call " + TAG + ".init(Context, String) first");
        } else {
            context = activity.getApplicationContext();
            if (!activityList.contains(activity)) {
                activityList.add(activity);

                // The foreground flag must be set before onSessionStart, which reads it to decide
                // whether to start the periodic end log and send old sessions.
                if (activityList.size() == 1) {
                    isAppInForeground = true;
                    onSessionStart(activity);
                    session.logAppOpenEvent();
                }
            }
        }
    }

    public static void onActivityStop(Activity activity) {
        if (!isValidAppId(appId)) {
            Log.w(TAG, "call " + TAG + ".init first");
        } else {
            context = activity.getApplicationContext();
            if (activityList.contains(activity)) {
                activityList.remove(activity);

                // Once the last activity stops, the foreground session is closed; with background
                // sessions enabled a new session opens at once, and since the flag is now false it
                // gets no timer and sends no old sessions.
                if (activityList.size() == 0) {
                    isAppInForeground = false;
                    onSessionEnd(FOREGROUND_SESSION);
                    if (enableBackgroundSession) onSessionStart(activity);
                }
            }
        }
    }

    public static void enableBackgroundSession() {
        enableBackgroundSession = true;
        Log.i(TAG, "allow manual session end tracking");
    }

    public static void disableBackgroundSession() {
        enableBackgroundSession = false;
        Log.i(TAG, "deny manual session end tracking");
    }

    /**
     * Ends the background session opened by onActivityStop, but only when enabled, no activity is
     * started and a session is open; otherwise it logs why and does nothing.
     */
    public static void pauseBackgroundSession() {
        if (!isValidAppId(appId)) Log.w(TAG, "call " + TAG + ".init first");
        else if (!enableBackgroundSession)
            Log.i(TAG, "manual session end tracking disabled. Call " + TAG + ".enableBackgroundSession() first");
        else if (!isAppInForeground && session != null) onSessionEnd(BACKGROUND_SESSION);
    }

    /**
     * Cancelling the previous timer first keeps at most one periodic end log alive. The task
     * captures the new session in a local, so it keeps writing to that session even after the
     * field is replaced; with delay 0 and period 5000 it logs at once, then every 5 seconds.
     */
    private static void onSessionStart(Context cnt) {
        if (sessionEndTimer != null) sessionEndTimer.cancel();
        session = new Session(cnt, appId);
        if (isAppInForeground) {
            final Session foregroundSession = session;
            sessionEndTimer = new Timer();
            sessionEndTimer.schedule(new TimerTask() {
                public void run() {
                    foregroundSession.logSessionEndEvent(FOREGROUND_SESSION);
                }
            }, 0, SESSION_END_TRACK_PERIOD);
            // Runs only for foreground sessions, after the new session exists so its id can be
            // passed along.
            new OldSessionsSender(cnt, session.getSid()).send();
        }
    }

    /**
     * Requires a non-null session; the timer is cancelled before the final end log so no periodic
     * log follows it, and clearing the field makes canLogEvent reject events until the next
     * session starts.
     */
    private static void onSessionEnd(int type) {
        if (sessionEndTimer != null) sessionEndTimer.cancel();
        session.logSessionEndEvent(type);
        session.sessionEnd();
        session = null;
    }

    private static boolean isValidAppId(String appId) {
        return !Utils.isStringEmptyOrNull(appId);
    }

    /**
     * Concatenates every line of the asset without separators, parses the result as JSON and
     * returns build_params[0].innerID, e.g. {"build_params":[{"innerID":"abc"}]} gives "abc". A
     * missing asset leaves the text empty, the parse fails and null is returned.
     */
    private static String getAppId(Context context) {
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = context.getAssets().open("am_builds.txt");
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error when read am_builds.txt", e);
        } finally {
            // Both are closed in finally even after a read error, and close failures are swallowed
            // so they cannot replace the result.
            if (is != null) try {
                is.close();
            } catch (Exception ignored) {
            }
            if (reader != null) try {
                reader.close();
            } catch (Exception ignored) {
            }
        }
        String innerId = null;
        try {
            JSONObject jObject = new JSONObject(sb.toString());
            innerId = jObject.getJSONArray("build_params").getJSONObject(0).getString("innerID");
        } catch (JSONException e) {
            Log.e(TAG, "Error when read innerId", e);
        }
        return innerId;
    }

    /**
     * Shared gate for every event path: needs a valid app id and an open session, and logs a
     * warning on each rejected call.
     */
    private static boolean canLogEvent() {
        boolean canLog = isValidAppId(appId) && session != null;
        if (!canLog) Log.w(TAG, "call " + TAG + ".onActivityStart(Activity) first");
        return canLog;
    }

    /**
     * Public logging API: the optional listener hears every call even when no session is open,
     * while the session receives it only if canLogEvent passes. All five methods synchronize on
     * the Event class, so they never run concurrently with each other.
     */
    public static class Event {

        /**
         * At most one listener; setting another replaces it and null turns forwarding off.
         */
        private static EventListener eventListener;

        public static void setEventListener(EventListener listener) {
            eventListener = listener;
        }

        /**
         * Passes the event to the event listener, if set, and logs it in the current session.
         *
         * @param eventName events name
         */
        public synchronized static void logEvent(final String eventName) {
            if (eventListener != null) eventListener.onLogEvent(eventName);
            if (canLogEvent()) session.logEvent(eventName);
        }

        /**
         * Passes the event with its parameters to the event listener, if set, and logs it in the current session.
         *
         * @param eventName events name
         * @param params    parameters associated with the event
         */
        public synchronized static void logEvent(final String eventName, final Map<String, String> params) {
            if (eventListener != null) eventListener.onLogEvent(eventName, params);
            if (canLogEvent()) session.logEvent(eventName, params);
        }

        /**
         * Starts a timed event, ended by {@link Event#endTimedEvent(String)}.
         *
         * @param eventName events name
         */
        public synchronized static void logTimedEvent(final String eventName) {
            if (eventListener != null) eventListener.logTimedEvent(eventName);
            if (canLogEvent()) session.logTimedEvent(eventName);
        }

        /**
         * Starts a timed event with parameters, ended by {@link Event#endTimedEvent(String)}.
         *
         * @param eventName events name
         * @param params    parameters associated with the timed event
         */
        public synchronized static void logTimedEvent(final String eventName, final Map<String, String> params) {
            if (eventListener != null) eventListener.logTimedEvent(eventName, params);
            if (canLogEvent()) session.logTimedEvent(eventName, params);
        }

        /**
         * Ends a timed event.
         *
         * @param eventName name of the previously timed event
         */
        public synchronized static void endTimedEvent(final String eventName) {
            if (eventListener != null) eventListener.onEndTimedEvent(eventName);
            if (canLogEvent()) session.endTimedEvent(eventName);
        }
    }
}
