/*
 * Builds one analytics session and records its events. The constructor assigns a random session id
 * and records the start time. It then writes app, device and geo info events, plus an install
 * event when the app's preferences show no earlier launch. Each log method wraps its payload with
 * createEventData into a JSON record (event name, app id, timestamp, payload as a string,
 * end-of-timed-event flag) and saves it to WelteLio.eventsStorage under the session id, logging
 * exceptions instead of throwing them. sessionEnd passes the id to SessionSender, which uploads
 * the records only if they include app_info, device_info, geo_info and session_end, so
 * logSessionEndEvent has to run before sessionEnd for the session to be sent.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class Session {

    static final String TAG = "WelteLio-s";

    /**
     * Keys of the JSON record built by createEventData; FIELD_CUSTOM_EVENT_NAME is instead the key
     * logUnityCustomEvent reads the caller's event name from and strips out of the payload.
     */
    static final String FIELD_EVENT_NAME = "event";
    static final String FIELD_CUSTOM_EVENT_NAME = "custom_event_name";
    static final String FIELD_APP_ID = "app_id";
    static final String FIELD_TIMESTAMP = "timestamp";
    static final String FIELD_DATA = "data";
    static final String FIELD_END_TIMED_EVENT = "end_timed_event";

    /**
     * Prepended to caller-supplied names in logEvent(String, Map), and through it logEvent(String)
     * and logTimedEvent(String), and in logUnityCustomEvent, but not in logTimedEvent(String,
     * Map), endTimedEvent or logDeprecatedEvent.
     */
    static final String CUSTOM_EVENT_PREFIX = "";

    /**
     * getName gives the value written into the event field and used by the mandatory-event check
     * in Utils; the flag is true only for the install, open, session end, app, device, geo and
     * crash entries.
     */
    public enum Event {
        CUSTOM("custom", false),
        SCENE_START("scene_start", false),
        BUTTON_CLICK("button_click", false),
        LEVEL_START("level_start", false),
        LEVEL_WIN("level_win", false),
        LEVEL_LOSE("level_lose", false),
        LOOT_APPEND("loot_append", false),
        LOOT_CONSUME("loot_consume", false),
        GAME_OVER("game_over", false),
        INAPP_SHOP_BUTTON_CLICK("inapp_shop_button_click", false),
        INAPP_ITEM_BUTTON_CLICK("inapp_item_button_click", false),
        INAPP_PURCHASE_COMPLETED("inapp_purchase_completed", false),
        INAPP_PURCHASE_FAILED("inapp_purchase_failed", false),
        INAPP_PURCHASE_CANCELLED("inapp_purchase_cancelled", false),
        INAPP_PURCHASE_REFUNDED("inapp_purchase_refunded", false),
        INAPP_PURCHASE_RESTORED("inapp_purchase_restored", false),
        APP_INSTALL("app_install", true),
        APP_OPEN("app_open", true),
        SESSION_END("session_end", true),
        APP_INFO("app_info", true),
        DEVICE_INFO("device_info", true),
        GEO_INFO("geo_info", true),
        APP_CRASH("app_crash", true);

        private String name;
        private boolean singleEvent;

        Event(String name, boolean singleEvent) {
            this.name = name;
            this.singleEvent = singleEvent;
        }

        public String getName() {
            return name;
        }

        public boolean isSingleEvent() {
            return singleEvent;
        }
    }

    private Context    context;
    private String     appId;
    private String     sid;
    private AppInfo    appInfo;
    private DeviceInfo deviceInfo;
    private GeoInfo    geoInfo;
    /**
     * The wall-clock start from DeviceInfo is sent as system_time in the device info, while the
     * System.nanoTime reading is only used for time_on, so wall-clock changes during the session
     * don't alter the measured length.
     */
    private long       sessionStartTime;
    private long       sessionStartNanoTime;

    /**
     * Constructor. Create a new session. Also log APP_INFO, DEVICE_INFO, GEO_INFO event,
     * and APP_INSTALL on first launch.
     *
     * @param context Application context
     * @param appId Application id
     */
    public Session(Context context, String appId) {
        // Keeps the application context, which lives as long as the process, rather than whatever
        // context the caller passed.
        this.context = context.getApplicationContext();
        this.appId = appId;
        // The random UUID keys every event saved by this session and is the id SessionSender later
        // reads, uploads and deletes.
        this.sid = String.valueOf(UUID.randomUUID());
        this.appInfo = AppInfo.getInstance(context);
        this.deviceInfo = DeviceInfo.getInstance(context);
        this.geoInfo = GeoInfo.getInstance(context);
        this.sessionStartTime = DeviceInfo.getSystemTimeInSeconds();
        this.sessionStartNanoTime = System.nanoTime();
        Log.d(TAG, "new session " + sid);

        // These three records are three of the four events SessionSender requires before it
        // uploads a session; on first launch they are stored ahead of app_install.
        logAppInfoEvent();
        logDeviceInfoEvent();
        logGeoInfoEvent();

        // isFirstLaunch defaults to true when the preference is missing; the flag is written as
        // false before the install event is logged, so later sessions skip it even if logging the
        // event fails.
        if (Utils.isFirstLaunch(context)) {
            Utils.firstLaunch(context);
            logAppInstallEvent();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getSid() {
        return sid;
    }

    public String getAppId() {
        return appId;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public GeoInfo getGeoInfo() {
        return geoInfo;
    }

    public long getSessionStartTime() {
        return sessionStartTime;
    }

    /**
     * Logging "custom" event with name eventName and empty JSON object as event data.
     *
     * @param eventName Event name
     */
    public void logEvent(String eventName) {
        // A null map becomes an empty JSON object, so the payload is "{}".
        logEvent(eventName, null);
    }

    /**
     * Logging "custom" event with name eventName and params as event data.
     *
     * @param eventName Event name
     * @param params Event parameters
     */
    public void logEvent(String eventName, Map<String, String> params) {
        try {
            JSONObject data = params != null ? new JSONObject(params) : new JSONObject();

            String eventData = createEventData(CUSTOM_EVENT_PREFIX + eventName, data.toString(), false);
            // Stored under the CUSTOM type whatever name the caller gave, while the record's event
            // field carries that name.
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);
        } catch (Exception e) {
            Log.e(TAG, eventName + " error", e);
        }
    }

    /**
     * Logging "custom" event named "custom" with params as event data.
     *
     * @param params Event parameters
     */
    public void logEvent(Map<String, String> params) {
        try {
            JSONObject data = params != null ? new JSONObject(params) : new JSONObject();
            // The event field here is literally "custom", so such records can only be told apart
            // by their payload.
            String eventData = createEventData(Event.CUSTOM.getName(), data.toString(), false);
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.CUSTOM.getName() + " error", e);
        }
    }

    /**
     * Logging custom event with name eventName and empty JSON object as event data.
     * Doesn't close the event after logging ('end_timed_event' is false).
     *
     * @param eventName Event name
     */
    public void logTimedEvent(String eventName) {
        // Goes through logEvent, so unlike the two-argument form the name gets
        // CUSTOM_EVENT_PREFIX.
        logEvent(eventName, null);
    }

    /**
     * Logging custom event with name eventName and params as event data.
     * Doesn't close the event after logging ('end_timed_event' is false).
     *
     * @param eventName Event name
     * @param params Event parameters
     */
    public void logTimedEvent(String eventName, Map<String, String> params) {
        try {
            JSONObject data = params != null ? new JSONObject(params) : new JSONObject();
            // Written with the end flag false; endTimedEvent later stores a second record with the
            // same name, an empty payload and the flag true, and nothing else links the two
            // records.
            String eventData = createEventData(eventName, data.toString(), false);
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);
        } catch (Exception e) {
            Log.e(TAG, eventName + " error", e);
        }
    }

    /**
     * Closing timed event with name eventName.
     *
     * @param eventName Event name
     */
    public void endTimedEvent(String eventName) {
        try {
            // Payload "{}" with end_timed_event set to true.
            String eventData = createEventData(eventName, true);
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);
        } catch (Exception e) {
            Log.e(TAG, eventName + " error", e);
        }
    }

    /**
     * !!! DEPRECATED !!!
     *
     * Logging custom event with name eventName and empty JSON object as event data.
     *
     * @param eventName Event name
     */
    public void logDeprecatedEvent(String eventName) {
        try {
            // Uses the two-argument createEventData, so the record carries "{}" and end flag
            // false, with no prefix on the name.
            String eventData = createEventData(eventName);
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);
        } catch (Exception e) {
            Log.e(TAG, eventName + " error", e);
        }
    }

    /**
     * !!! DEPRECATED !!!
     *
     * Logging Unity custom event. Event name must be contained in JSON object as
     * field with name FIELD_CUSTOM_EVENT_NAME (constant) as field name.
     *
     * @param params JSON object (String)
     */
    public void logUnityCustomEvent(String params) {
        String eventName = Event.CUSTOM.getName();

        try {
            // Malformed JSON throws here and is caught by the outer handler, which logs it under
            // the name "custom".
            JSONObject data = new JSONObject(params);

            try {
                // For {"custom_event_name":"boss","hp":"3"} the event becomes CUSTOM_EVENT_PREFIX
                // + "boss" and the stored payload is {"hp":"3"}.
                String uName = data.getString(FIELD_CUSTOM_EVENT_NAME);
                eventName = CUSTOM_EVENT_PREFIX + uName;
                data.remove(FIELD_CUSTOM_EVENT_NAME);
            } catch (JSONException e) {
                Log.w(TAG, "Custom JSON doesn't contain '" + FIELD_CUSTOM_EVENT_NAME + "' field");
            }

            String eventData = createEventData(eventName, data.toString(), false);
            WelteLio.eventsStorage.save(sid, Event.CUSTOM, eventData);

        } catch (Exception e) {
            Log.e(TAG, eventName + " error", e);
        }
    }

    /**
     * Logging APP_INSTALL event with empty JSON-object as event data.
     */
    public void logAppInstallEvent() {
        try {
            String eventData = createEventData(Event.APP_INSTALL.getName());
            WelteLio.eventsStorage.save(sid, Event.APP_INSTALL, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.APP_INSTALL.getName() + " error", e);
        }
    }

    /**
     * Logging APP_OPEN event with empty JSON object as event data.
     */
    public void logAppOpenEvent() {
        try {
            String eventData = createEventData(Event.APP_OPEN.getName());
            WelteLio.eventsStorage.save(sid, Event.APP_OPEN, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.APP_OPEN.getName() + " error", e);
        }
    }

    /**
     * Logging SESSION_END event.
     * Event data is time in seconds since session start and
     * type of ending session.
     */
    public void logSessionEndEvent(int type) {
        try {
            JSONObject data = new JSONObject();

            long currentTime = System.nanoTime();
            // Integer division truncates to whole seconds: 125,400,000,000 ns gives 125, and
            // anything under 1,000,000,000 ns gives 0.
            long timeOn      = (currentTime - sessionStartNanoTime)/1000000000;

            data.put("time_on", timeOn);
            // Stored exactly as passed; this class gives the value no meaning.
            data.put("type", type);

            String eventData = createEventData(Event.SESSION_END.getName(), data.toString());
            WelteLio.eventsStorage.save(sid, Event.SESSION_END, eventData);

        } catch (Exception e) {
            Log.e(TAG, Event.SESSION_END.getName() + " error", e);
        }
    }

    /**
     * Logging APP_INFO event.
     */
    public void logAppInfoEvent() {
        try {
            JSONObject data = new JSONObject();

            // getSafeString turns null into "" so every key is present, since org.json's put with
            // a null value would drop the key instead.
            data.put("app_name", Utils.getSafeString(appInfo.getAppName()));
            data.put("package", Utils.getSafeString(appInfo.getPackageName()));
            data.put("version", Utils.getSafeString(appInfo.getVersionName()));
            data.put("platform", "android");

            String eventData = createEventData(Event.APP_INFO.getName(), data.toString());
            WelteLio.eventsStorage.save(sid, Event.APP_INFO, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.APP_INFO.getName() + " error", e);
        }
    }

    /**
     * Logging DEVICE_INFO event.
     */
    public void logDeviceInfoEvent() {
        try {
            JSONObject data = new JSONObject();

            data.put("uniq_id", Utils.getSafeString(deviceInfo.getDeviceId()));
            data.put("user_agent", Utils.getSafeString(deviceInfo.getUserAgent()));
            data.put("model", Utils.getSafeString(deviceInfo.getModel()));
            data.put("manufacture", Utils.getSafeString(deviceInfo.getManufacture()));
            data.put("os", Utils.getSafeString(deviceInfo.getOS()));
            data.put("os_version", Utils.getSafeString(deviceInfo.getOSVersion()));
            data.put("locale", Utils.getSafeString(deviceInfo.getLocale()));
            data.put("timezone_offset", Utils.getSafeString(deviceInfo.getTimezoneOffset()));
            data.put("timezone_id", Utils.getSafeString(deviceInfo.getTimezoneId()));
            // This is the session start time, not the moment the record is built.
            data.put("system_time", String.valueOf(sessionStartTime));
            data.put("carrier_name", Utils.getSafeString(deviceInfo.getCarrierName()));
            data.put("connection_type", deviceInfo.getConnectionType());
            data.put("orientation", deviceInfo.getOrientation());
            data.put("type", deviceInfo.getType());

            String eventData = createEventData(Event.DEVICE_INFO.getName(), data.toString());
            WelteLio.eventsStorage.save(sid, Event.DEVICE_INFO, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.DEVICE_INFO.getName() + " error", e);
        }
    }

    /**
     * Logging GEO_INFO event.
     */
    public void logGeoInfoEvent() {
        try {
            JSONObject data = new JSONObject();

            data.put("latitude", Utils.getSafeString(geoInfo.getLatitude()));
            data.put("longitude", Utils.getSafeString(geoInfo.getLongitude()));
            data.put("accuracy", Utils.getSafeString(geoInfo.getAccuracy()));
            data.put("country_code", Utils.getSafeString(geoInfo.getCountryCode()));
            data.put("country_name", Utils.getSafeString(geoInfo.getCountryName()));

            String eventData = createEventData(Event.GEO_INFO.getName(), data.toString());
            WelteLio.eventsStorage.save(sid, Event.GEO_INFO, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.GEO_INFO.getName() + " error", e);
        }
    }

    /**
     * Logging APP_CRASH event.
     *
     * @param thread Thread, that has been crashed
     * @param ex Throwable exception object, which contains information about crash
     */
    public void logAppCrashEvent(Thread thread, Throwable ex) {
        try {
            // The first line names the crashed thread; the exception chain follows.
            String stackTrace =
                    thread.toString() + "\n" +
                    getStackTrace(ex, new StringBuilder(), "", null);

            JSONObject data = new JSONObject();

            data.put("stacktrace", stackTrace);

            String eventData = createEventData(Event.APP_CRASH.getName(), data.toString());
            WelteLio.eventsStorage.save(sid, Event.APP_CRASH, eventData);
        } catch (Exception e) {
            Log.e(TAG, Event.APP_CRASH.getName() + " error", e);
        }
    }

    /**
     * Build stack trace string "\n at a.b.c. ..." recursively.
     *
     * @param ex Throwable exception object
     * @param err String builder
     * @param indent Indentation
     * @param causedTrace Stack trace of the enclosing exception, or null
     * @return Stack trace string
     */
    private String getStackTrace(Throwable ex, StringBuilder err, String indent, StackTraceElement[] causedTrace) {
        // Each level writes its throwable's toString line, its frames, then recurses into the
        // cause.
        err.append(ex.toString());
        err.append("\n");

        StackTraceElement[] currentTrace = ex.getStackTrace();

        if (currentTrace != null) {
            int duplicates = 0;

            // Only causes get a comparison trace; the top-level call passes null, so its frames
            // are all printed.
            if (causedTrace != null) {
                duplicates = countDuplicates(currentTrace, causedTrace);
            }

            // The frames shared with the enclosing trace are left off the end: with 5 frames and 2
            // duplicates, frames 0 to 2 are printed, followed by "... 2 more".
            for (int i = 0; i < currentTrace.length - duplicates; i++) {
                err.append(indent);
                err.append("\tat ");
                err.append(currentTrace[i].toString());
                err.append("\n");
            }

            if (duplicates > 0) {
                err.append(indent);
                err.append("\t... ");
                err.append(Integer.toString(duplicates));
                err.append(" more\n");
            }
        }

        Throwable cause = ex.getCause();

        if (cause != null) {
            err.append(indent);
            err.append("Caused by: ");
            // The recursion gets a fresh builder and this level's frames for folding, and its
            // result is appended here; the indent stays the same at every depth.
            err.append(getStackTrace(cause, new StringBuilder(), indent, currentTrace));
        }

        return err.toString();
    }

    // Counts identical frames at the bottom of both traces.
    private static int countDuplicates(StackTraceElement[] sup, StackTraceElement[] sub) {
        int count = 0;

        // Walks both arrays backward from their last elements and stops at the first mismatch or
        // when either runs out: [a, b, m, main] against [x, m, main] gives 2.
        for (int i = sup.length, j = sub.length; --i >= 0 && --j >= 0; ) {
            StackTraceElement subElement = sub[j];
            StackTraceElement supElement = sup[i];

            if (subElement.equals(supElement)) {
                count++;
            } else {
                break;
            }
        }

        return count;
    }

    /**
     * Send the events of this session.
     */
    public void sessionEnd() {
        // Only queues the id for upload; sending happens asynchronously through Volley, and the
        // stored events are deleted only after a success, an HTTP 400 or a failed mandatory-event
        // check.
        SessionSender.getInstance(getContext().getApplicationContext()).send(getSid());
    }

    public String createEventData(String eventName) throws Exception {
        return createEventData(eventName, "{}");
    }

    /**
     * data goes in as a string, so the serialized record holds the payload as escaped JSON text
     * rather than a nested object; the timestamp is taken when the record is built, and
     * end_timed_event is always false here.
     */
    public String createEventData(String eventName, String data) throws Exception {
        JSONObject result = new JSONObject();

        result.put(FIELD_EVENT_NAME,      eventName);
        result.put(FIELD_APP_ID,          appId);
        result.put(FIELD_TIMESTAMP,       DeviceInfo.getSystemTimeInMilliSeconds());
        result.put(FIELD_DATA,            data);
        result.put(FIELD_END_TIMED_EVENT, false);

        return result.toString();
    }

    public String createEventData(String eventName, boolean end) throws Exception {
        return createEventData(eventName, "{}", end);
    }

    /**
     * Same layout as the two-argument form, but with the caller's end flag; endTimedEvent is the
     * one shown caller that passes true.
     */
    public String createEventData(String eventName, String data, boolean end) throws Exception {
        JSONObject result = new JSONObject();

        result.put(FIELD_EVENT_NAME,      eventName);
        result.put(FIELD_APP_ID,          appId);
        result.put(FIELD_TIMESTAMP,       DeviceInfo.getSystemTimeInMilliSeconds());
        result.put(FIELD_DATA,            data);
        result.put(FIELD_END_TIMED_EVENT, end);

        return result.toString();
    }
}
