/*
 * Counts sessions for each published name in one JSON string kept in SharedPreferences, and fires
 * first-launch and session-start events through the Rx bus. init wires the lifecycle streams: the
 * first activity_on_create loads the preferences, runs the first-launch check and starts a
 * session. After that, a new session starts only when the app returns to the foreground at least
 * ten seconds after going to the background. Each session_start name goes through readJson,
 * analyticExist, firstLaunchOfDay and incSessionNumbers, and then writeJson. sharedPreferences is
 * shared static state and must be set before any of these run.
 */
package com.ad.wrapper.analytic;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.ad.wrapper.Rx;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public final class SessionManager {
    public static final String SESSION_MANAGER = "SessionManager";
    public static final String SESSION_NUMBER = "session_number";
    public static final String SESSION_DAY_NUMBER = "session_day_number";
    /**
     * Event - Happens when user open app after install for a first times
     */
    public static final String FIRST_LAUNCH_EVENT = "first_launch_event";
    private static final String APP_INSTALL_PREF = "app_install";
    private static final String FIRST_LAUNCH = "first_launch";
    private static final String ANALYTIC_JSON = "analytic_json";
    private static final String TODAY = "today";
    /**
     * Used whenever nothing is stored yet: first launch pending, an empty day, and one
     * SessionManager entry with both counts at zero.
     */
    private static final String defaultAnalyticJson = "{\n" +
            "\t\"first_launch\": true,\n" +
            "\t\"today\": \"\",\n" +
            "\t\"sessions\": [{\n" +
            "\t\t\"analytic\": \"SessionManager\",\n" +
            "\t\t\"session_number\": 0,\n" +
            "\t\t\"session_day_number\": 0\n" +
            "\t}]\n" +
            "}";

    /**
     * Stays null until the first activity_on_create reaches setSharedPreferences, so a read or
     * write before that throws NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    // Each read of the stored JSON and the write that follows it run here, one after another
    private static final Scheduler jsonScheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * publish this channel to start analytic
     * pass name of analytic to publish body
     */
    public static final String SESSION_START = "session_start";
    /**
     * Event, publish this if app pause
     */
    public static final String APP_BACKGROUND = "app_background";
    /**
     * Event, publish this if app resumed
     */
    public static final String APP_FOREGROUND = "app_foreground";

    /**
     * Turns the stored array into a map from each analytic name to its two counts, e.g.
     * {"SessionManager":{"session_number":3,"session_day_number":1}}. A missing count reads as 0,
     * and a duplicate name keeps its last entry. Any JSONException returns null rather than a
     * partial map.
     */
    static JSONObject getSessionsJson() {
        JSONObject sessionsJson = null;
        try {
            sessionsJson = new JSONObject();
            JSONObject jsonObject = new JSONObject(sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson));
            JSONArray sessionsArray = jsonObject.getJSONArray("sessions");
            for (int i = 0, len = sessionsArray.length(); i < len; i++) {
                JSONObject sessionObject = sessionsArray.getJSONObject(i);
                JSONObject session = new JSONObject();
                session.put(SESSION_NUMBER, sessionObject.optInt(SESSION_NUMBER, 0));
                session.put(SESSION_DAY_NUMBER, sessionObject.optInt(SESSION_DAY_NUMBER, 0));
                sessionsJson.put(sessionObject.getString("analytic"), session);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sessionsJson = null;
        }
        return sessionsJson;
    }

    /**
     * A malformed stored string makes the Single fail with JSONException, which reaches the
     * subscriber's error handler.
     */
    private static Single<JSONObject> readJson() {
        return Single.fromCallable(() -> new JSONObject(sharedPreferences.getString(ANALYTIC_JSON, defaultAnalyticJson))).subscribeOn(jsonScheduler);
    }

    /**
     * apply updates the in-memory preferences at once and saves to disk later, so the next
     * readJson already sees this value.
     */
    static void writeJson(JSONObject jo) {
        sharedPreferences.edit().putString(ANALYTIC_JSON, jo.toString()).apply();
    }

    static void init() {
        handleAppLifecycle();
        // concatMap finishes one read-modify-write before it reads for the next name, so two quick
        // session_start events cannot both read the same counts and lose an increment.
        Rx.subscribePublisher(SESSION_START)
                .concatMap(o -> {
                    String name = o;
                    // The pair carries the parsed JSON and the published name; each stage changes
                    // the JSON in place and passes on the same pair.
                    return readJson().map(jsonObject -> Pair.create(jsonObject, name))
                            .flatMap(SessionManager::analyticExist)
                            .flatMap(SessionManager::firstLaunchOfDay)
                            .flatMap(SessionManager::incSessionNumbers)
                            .toObservable().map(SessionManager::getJsonFromPair);
                })
                .subscribe(SessionManager::writeJson, SessionManager::throwOnPublisherError);
        // take(1) makes only the first created activity set up the preferences and count the
        // launch session. concatWith subscribes to the background stream only after that, and
        // switchMap restarts the timer on each new background.
        Rx.subscribeToLifecycle("activity_on_create")
                .take(1)
                .cast(Context.class)
                .doOnNext(SessionManager::setSharedPreferences)
                .doOnNext(SessionManager::runFirstLaunchCheck)
                .concatWith(Rx.subscribeToLifecycle(APP_BACKGROUND)
                        .switchMap(activity -> startSessionTimer(activity)))
                .subscribe(SessionManager::publishSessionStart, SessionManager::throwOnLifecycleError);

    }

    static JSONObject getJsonFromPair(Pair<JSONObject, String> json_name) {
        return json_name.first;
    }

    /**
     * Any error ends the session_start subscription, so later events are no longer counted.
     */
    static void throwOnPublisherError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void setSharedPreferences(Context c) {
        sharedPreferences = c.getSharedPreferences(APP_INSTALL_PREF, Context.MODE_PRIVATE);
    }

    static void runFirstLaunchCheck(Context ignored) {
        firstLaunchAfterInstall();
    }

    /**
     * Example: background at 0s and foreground at 4s, so takeUntil cancels the timer and no
     * session starts. Foreground at 30s, so the timer fired at 10s, and flatMap emits the resuming
     * activity, which becomes a new session.
     */
    static Observable<Activity> startSessionTimer(Activity ignored) {
        return Observable.timer(10L, TimeUnit.SECONDS)
                .takeUntil(Rx.subscribeToLifecycle(APP_FOREGROUND))
                .flatMap(ignore -> Rx.subscribeToLifecycle(APP_FOREGROUND));
    }

    static void throwOnLifecycleError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void publishSessionStart(Context ignored) {
        Rx.publish(SESSION_START, SESSION_MANAGER);
    }

    /**
     * For each paused activity, a stop of that same activity races a resume of a different one.
     * Switching screens gives pause then another resume, so the empty branch wins and nothing is
     * published. A resume of the same activity ends the stop branch without output. Only a real
     * stop publishes app_background.
     */
    private static void handleAppLifecycle() {
        Rx.subscribeToLifecycle("activity_on_pause")
                .flatMap(ap -> {
                    return Observable.amb(Rx.subscribeToLifecycle("activity_on_stop")
                                    .takeUntil(Rx.subscribeToLifecycle("activity_on_resume"))
                                    .filter(stopped -> stopped == ap),
                            Rx.subscribeToLifecycle("activity_on_resume")
                                    .filter(resumed -> ap != resumed)
                                    .flatMap(ignored -> Observable.empty())).take(1);
                })
                .subscribe(activity -> Rx.publish(APP_BACKGROUND, SESSION_MANAGER, activity),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });
        // take(1) yields one app_foreground for each app_background, taken from the next resumed
        // activity.
        Rx.subscribe(APP_BACKGROUND)
                .flatMap(ignored -> Rx.subscribeToLifecycle("activity_on_resume").take(1))
                .subscribe(activity -> Rx.publish(APP_FOREGROUND, SESSION_MANAGER, activity),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });
    }

    /**
     * A missing flag counts as a first launch. The flag is set to false and written before the
     * event is published, so the event fires once for the stored data.
     */
    private static void firstLaunchAfterInstall() {
        readJson().toObservable()
                .filter(jsonObject -> jsonObject.optBoolean(FIRST_LAUNCH, true))
                .flatMap(jsonObject -> Observable.fromCallable(() -> jsonObject.put(FIRST_LAUNCH, false)))
                .doOnNext(changedJson -> writeJson(changedJson))
                .subscribe(changedJson -> Rx.publish(FIRST_LAUNCH_EVENT, SESSION_MANAGER), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });
    }

    /**
     * Adds a zeroed entry when the name is not found, so incSessionNumbers always has an entry to
     * increment.
     */
    static Single<Pair<JSONObject, String>> analyticExist(Pair<JSONObject, String> jsonPair) {
        return Single.fromCallable(() -> {
            boolean noObject = true;
            JSONArray sessionArray = jsonPair.first.getJSONArray("sessions");
            for (int i = 0, len = sessionArray.length(); i < len; i++) {
                JSONObject analyticSession = sessionArray.getJSONObject(i);
                //A already exist
                if (analyticSession.getString("analytic").equals(jsonPair.second)) {
                    noObject = false;
                    break;

                }
            }
            //A not found, add A
            if (noObject) {
                jsonPair.first.getJSONArray("sessions").put(new JSONObject()
                        .put("analytic", jsonPair.second)
                        .put(SESSION_NUMBER, 0)
                        .put(SESSION_DAY_NUMBER, 0));
            }
            return jsonPair;
        });
    }

    /**
     * The default empty day never matches, so the first session stores today. On a new day, every
     * entry's day count resets to 0, not only the published name's, and session_number is kept.
     */
    static Single<Pair<JSONObject, String>> firstLaunchOfDay(Pair<JSONObject, String> jsonPair) {
        if (!jsonPair.first.optString(TODAY, "").equals(getCurDayMonthYear())) {
            return Single.fromCallable(() -> {
                jsonPair.first.put(TODAY, getCurDayMonthYear());
                JSONArray sessionArray = jsonPair.first.getJSONArray("sessions");
                for (int i = 0, len = sessionArray.length(); i < len; i++) {
                    JSONObject analyticSession = sessionArray.getJSONObject(i);
                    analyticSession.put(SESSION_DAY_NUMBER, 0);
                }
                return jsonPair;
            });
        } else {
            return Single.just(jsonPair);
        }
    }

    /**
     * Calendar.MONTH starts at zero, so day 5 of the third month gives "5|2|" followed by the
     * year. Only equality with the stored value matters, and it uses the default time zone.
     */
    private static String getCurDayMonthYear() {
        Date t = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(t);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int month = cal.get(Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);

        return String.format("%s|%s|%s", day, month, year);
    }

    /**
     * Increments both counts of each entry with the name, e.g. totals 3 and day count 0 after a
     * reset become 4 and 1.
     */
    static Single<Pair<JSONObject, String>> incSessionNumbers(Pair<JSONObject, String> jsonPair) {
        return Single.fromCallable(() -> {
            JSONArray analytics = jsonPair.first.getJSONArray("sessions");
            for (int i = 0, len = analytics.length(); i < len; i++) {
                JSONObject a = analytics.getJSONObject(i);
                if (a.getString("analytic").equals(jsonPair.second)) {
                    a.put(SESSION_NUMBER, a.optInt(SESSION_NUMBER, 0) + 1);
                    a.put(SESSION_DAY_NUMBER, a.optInt(SESSION_DAY_NUMBER, 0) + 1);
                }
            }
            return jsonPair;
        });
    }
}
