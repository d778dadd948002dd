/*
 * Sets up an ad and analytics layer around one Activity, with every subsystem sharing a single
 * event stream. The static initializer hands that stream to Event and initializes the other
 * subsystems once, when the class loads. create() registers lifecycle callbacks and, in debug
 * builds, subscribes a logger to the stream. It then parses the keys JSON and builds each given
 * Wrapper subclass with the activity and keys. Finally it publishes the keys and an asset config
 * file through Rx.publish.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.ad.wrapper.analytic.Analytic;
import com.mirorix.events.Event;
import com.mirorix.utils.AssetsUtils;
import com.mirorix.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;

/**
 * Subclasses need an accessible no-argument constructor, because create() builds them with
 * Class.newInstance().
 */
public abstract class Wrapper extends ActivityLifecycleListener {
    private static final String TAG = "SSDLOG-Wrapper";
    protected Activity activity;
    protected JSONObject keysJson;
    private static final String BUILD_TECH_VERSION = "build_tech_version";
    /**
     * The SerializedSubject makes concurrent emissions from different threads reach subscribers
     * one at a time; like any PublishSubject, it delivers only events sent after a subscription.
     */
    public static SerializedSubject<Map<String, Object>, Map<String, Object>> events =
            new SerializedSubject<>(PublishSubject.create());

    static {
        // Runs once per class load, before any create() call, so the stream and subsystems exist
        // before wrappers are instantiated.
        Event.init(events);
        GDPR.init();
        AdManager.init();
        Analytic.init();
        Banner.init();
        Share.init();
    }

    @SafeVarargs
    public static void create(Activity activity, String keysJsonString,
                              Class<? extends Wrapper>... wrapperClazz) {
        final boolean debug = getBuildConfigDebugValue(activity);

        // Do it always...
        activity.getApplication().unregisterActivityLifecycleCallbacks(
                RxApplicationLifecycleCallbacks.getInstace());
        // Unregistering first means a repeated create() with the same callbacks object leaves it
        // registered once, not twice.
        activity.getApplication().registerActivityLifecycleCallbacks(
                RxApplicationLifecycleCallbacks.getInstace());

        // The static rxLog flag keeps repeated create() calls from stacking duplicate debug
        // subscribers on the stream.
        if (debug && !rxLog) {
            rxLog = true;
            // Formats each event as "[thread] sender: id" plus ", key: value" for the other
            // entries, printing just the value for key "value". For example, {id: banner_loaded,
            // sender: Banner, value: true} on main gives "[main] Banner: banner_loaded, true". The
            // first pattern group with a substring of the id picks the level; here "loaded"
            // selects info. first() plus ignoreElements() keeps matched messages from the
            // subscriber. If no group matches, first() errors, onErrorReturn emits the message,
            // and it is logged at debug.
            events.filter(e -> !e.get("id").equals("interstitial_after_time")
                    && !e.get("id").equals("banner_width") && !e.get("id").equals("banner_height"))
                    .concatMap(e -> Observable
                            .just("[" + Thread.currentThread().getName() + "] " +
                                    e.get("sender") + ": ")
                            .concatWith(Observable.just((String) e.get("id")))
                            .concatWith(Observable.from(e.entrySet())
                                    .filter(kvp -> !kvp.getKey().equals("id"))
                                    .filter(kvp -> !kvp.getKey().equals("sender"))
                                    .map(kvp -> ", " +
                                            (kvp.getKey().equals("value") ? ""
                                                    : (kvp.getKey() + ": ")) +
                                            kvp.getValue()))
                            .collect(StringBuilder::new, StringBuilder::append)
                            .map(StringBuilder::toString)
                            .concatMap(msg -> Observable
                                    .concat(
                                            /* The first matching group decides the log level */
                                            Observable // no_fill
                                                    .just("fail", "error", "no_fill", "log")
                                                    .filter(p -> ((String) e.get("id")).contains(p))
                                                    .doOnNext(s -> Logger.e("Rx", msg)),
                                            Observable // loaded
                                                    .just("loaded", "available", "ready", "shown",
                                                            "session_start", "app_foreground",
                                                            "app_background", "anal")
                                                    .filter(p -> ((String) e.get("id")).contains(p))
                                                    .doOnNext(s -> Logger.i("Rx", msg)),
                                            Observable // requested
                                                    .just("ad_enabled", "requested", "show", "init")
                                                    .filter(p -> ((String) e.get("id")).contains(p))
                                                    .doOnNext(s -> Logger.w("Rx", msg)),
                                            Observable
                                                    .just("width", "height", "app_json",
                                                            "activity_on")
                                                    .filter(p -> ((String) e.get("id")).contains(p))
                                                    .doOnNext(s -> Logger.v("Rx", msg))
                                    ).first().ignoreElements().onErrorReturn(th -> msg)
                            )
                    )
                    .subscribe(
                            msg -> Logger.d("Rx", msg),
                            e -> { throw new OnErrorNotImplementedException("Rx log", e); });
        }

        // Set the log level after the above
        Logger.setLogLevel(debug ? Log.VERBOSE : 8);
        // Starts as an empty object, so a malformed string still gives wrappers and subscribers a
        // non-null, empty keys object.
        JSONObject keysJson = new JSONObject();
        try {
            keysJson = new JSONObject(keysJsonString);
            Logger.d(TAG, "keysJson: " + keysJson.toString(2));
            // Optional key, logged only when present; a non-integer value throws into the catch
            // below, after keysJson is already assigned.
            if (keysJson.has(BUILD_TECH_VERSION)) {
                Logger.i(TAG, BUILD_TECH_VERSION + ": " +
                        Integer.toString(keysJson.getInt(BUILD_TECH_VERSION)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A class that fails to instantiate is printed and skipped, and the rest are still
        // created.
        for (Class<? extends Wrapper> clazz : wrapperClazz) {
            Wrapper instance = null;
            try {
                instance = clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            if (instance == null) continue;
            // Fields are set after construction, so subclass constructors still see activity and
            // keysJson as null.
            instance.activity = activity;
            instance.keysJson = keysJson;
            // Only after this does the instance receive the activity's lifecycle callbacks.
            ActivityLifecycle.addActivityLifecycleListener(activity, instance);
            Logger.d(TAG, "Instantiated: " + clazz.getName());
        }
        assert keysJson != null;
        Rx.publish("app_json", TAG, keysJson);
        // Reads and parses the asset on an IO thread and publishes on the main thread; a missing
        // file or bad JSON becomes an empty stream, so nothing is published.
        Observable
                .fromCallable(() -> AssetsUtils.getAllFileData(activity, "ad_sdk_config.txt"))
                .concatMap(jsonString -> Observable.fromCallable(() -> new JSONObject(jsonString)))
                .onErrorResumeNext(Observable.empty())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        adSdkConfigJson -> Rx.publish("ad_sdk_config_json", TAG, adSdkConfigJson),
                        e -> { throw new OnErrorNotImplementedException(e); });
    }

    /**
     * Starts from the manifest's debuggable flag, then replaces it with the app's
     * BuildConfig.DEBUG found by reflection under the package name. If that class or field is
     * missing, the flag value stands.
     */
    protected static Boolean getBuildConfigDebugValue(Context context) {
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            debug = (Boolean) (clazz.getField("DEBUG").get(null));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return debug;
    }

    /**
     * Set only by create(), in debug builds, the first time the logger is attached.
     */
    private static boolean rxLog;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwards each configuration change to stream subscribers, with the new Configuration as
        // payload.
        Rx.publish("on_configuration_changed", TAG, newConfig);
    }
}
