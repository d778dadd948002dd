/*
 * Routes string-keyed events through the shared stream Wrapper.events. Publishers call publish or
 * publishMainThread, which build one LinkedHashMap per call holding ID, SENDER and the given
 * values, then pass it to Wrapper.events.onNext. Subscribers call a subscribe variant, which keeps
 * only maps whose ID entry equals the requested id and then passes on the whole map or pulls out
 * VALUE, SENDER or both; most variants switch delivery to the Android main thread. The string
 * constants are the ids and map keys both sides share, so a publisher and a subscriber only meet
 * when they use the same string.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;

public final class Rx {
    /**
     * Every subscription path starts here. onBackpressureBuffer queues events instead of failing
     * when a subscriber falls behind. The filter calls equals on the stored ID, so a map on the
     * stream with no ID entry would throw here; maps built by makeEvent put ID first. subscribeOn
     * puts the subscribe step on the computation scheduler, and the public variants add observeOn
     * when they need the main thread.
     */
    private static Observable<Map<String, Object>> subscribeInternal(final String id) {
        return Wrapper.events.onBackpressureBuffer()
                .filter(s -> s.get(ID).equals(id))
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Reads the VALUE entry, which makeEvent fills from an unpaired last argument. An event with
     * no such entry emits null. A value whose type is not clazz fails the cast and ends the stream
     * with a ClassCastException error.
     */
    private static <T> Observable<T> subscribeValue(final String id, final Class<T> clazz) {
        return subscribeInternal(id).map(s -> s.get(VALUE)).cast(clazz);
    }

    /* UI thread */
    public static <T> Observable<T> subscribe(final String id, final Class<T> clazz) {
        // Delivers the typed payload of each matching event on the main thread; for example
        // publish(BANNER_HEIGHT, "x", 50) reaches subscribe(BANNER_HEIGHT, Integer.class) as 50.
        return subscribeValue(id, clazz).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<Map<String, Object>> subscribe(final String id) {
        // Emits the whole event map, with ID, SENDER and any custom pairs, on the main thread.
        return subscribeInternal(id).observeOn(AndroidSchedulers.mainThread());
    }

    /* computation thread */
    public static Observable<Map<String, Object>> subscribeOnComputation(final String id) {
        // Returns the filtered stream with no observeOn, so callers that touch views must switch
        // threads themselves.
        return subscribeInternal(id);
    }

    /* computation thread */
    public static <T> Observable<T> subscribeOnComputation(final String id, final Class<T> clazz) {
        return subscribeValue(id, clazz);
    }

    /* UI thread */
    public static Observable<Activity> subscribeToLifecycle(final String event) {
        // Lifecycle events are expected to carry the Activity as VALUE; any other VALUE type fails
        // the cast in subscribeValue.
        return subscribeValue(event, Activity.class).observeOn(AndroidSchedulers.mainThread());
    }

    /* UI thread */
    public static Observable<Activity> subscribeToLifecycle(final Activity activity, final String event) {
        // Compares by reference, so only events for this exact Activity instance pass, not other
        // instances of the same class.
        return subscribeValue(event, Activity.class)
                .filter(a -> a == activity)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /* UI thread */
    public static Observable<String> subscribePublisher(final String id) {
        // Emits only the SENDER string, which is the publisher argument given to publish; it is
        // null if publish got a null publisher.
        return subscribeInternal(id)
                .map(m -> m.get(SENDER)).cast(String.class)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /* UI thread */
    public static Observable<Pair<String, Map<String, Object>>> subscribePublisherWithMap(final String id) {
        return subscribeInternal(id)
                .map(s -> {
                    final String sender = (String) s.get(SENDER);
                    // Copies into a new HashMap before removing keys, so the event map that other
                    // subscribers receive stays intact; the copy keeps VALUE and custom pairs but
                    // not insertion order. Example: {id:"a", sender:"s", value:1} becomes
                    // Pair("s", {value:1}).
                    final Map<String, Object> d = new HashMap<>();
                    d.putAll(s);
                    d.remove(SENDER);
                    d.remove(ID);
                    return Pair.create(sender, d);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds one event map from id, publisher and values. Values are read two at a time as key
     * then value, and an odd last item is stored under VALUE. Example: values ("w", 320, true)
     * buffer into ["w", 320] and [true], giving {id, sender, w:320, value:true}. Each key position
     * must hold a String or the cast fails and no event is emitted.
     */
    private static Observable<Map<String, Object>> makeEvent(final String id, final String publisher, final Object... values) {
        // ID and SENDER come first and the values after, so a pair whose key is "id", "sender" or
        // "value" overwrites the earlier entry when the maps are merged.
        return Observable.just(Collections.<String, Object>singletonMap(ID, id))
                .concatWith(Observable.just(Collections.singletonMap(SENDER, publisher)))

                .concatWith(Observable.from(values)
                        .buffer(2)
                        .map(va -> va.size() == 1
                                ? Collections.singletonMap(VALUE, va.get(0))
                                : Collections.singletonMap((String) va.get(0), va.get(1)))
                ).toList().concatMap(l -> {
                    // toList gathers all the singleton maps into one list and emits it once; this
                    // map is filled from that list in order, and LinkedHashMap keeps that order.
                    // The list holds at least the ID and SENDER maps, so last() always has an item
                    // and the merged map is emitted once.
                    final Map<String, Object> hm = new LinkedHashMap<>();
                    return Observable.from(l)
                            .doOnNext(hm::putAll)
                            .last()
                            .map(ii -> hm);
                });
    }

    public static void publish(final String id, final String publisher, final Object... value) {
        // Observable.just and from emit synchronously, so the event reaches Wrapper.events on the
        // calling thread before publish returns.
        makeEvent(id, publisher, value)
                .subscribe(Wrapper.events::onNext);
    }

    /* UI thread */
    public static void publishMainThread(final String id, final String publisher, final Object... value) {
        // observeOn moves the onNext call to the main thread, so it may run after this method has
        // returned.
        makeEvent(id, publisher, value)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Wrapper.events::onNext);
    }

    @Deprecated
    /* UI thread */
    public static Observable<Map<String, Object>> subscribe(final SerializedSubject<Map<String, Object>, Map<String, Object>> events, final String id) {
        // Gives the same result as subscribe(id).
        return subscribeInternal(id).observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    /* UI thread */
    public static Observable<Void> subscribeVoid(final String id) {
        // Turns each matching event into a null item, so subscribers learn only that the event
        // happened.
        return subscribeInternal(id)
                .map(i -> (Void) null)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Deprecated
    public static void publish(final SerializedSubject<Map<String, Object>, Map<String, Object>> events, final String id, final String publisher, final Object... value) {
        // Sends the event to Wrapper.events exactly as publish(id, publisher, value) does.
        makeEvent(id, publisher, value)
                .subscribe(Wrapper.events::onNext);
    }

    /**
     * Event ids and map keys shared by publishers and subscribers; only the string value takes
     * part in matching, not the constant name.
     */
    public static final String SUBSTRATE_REMOVE = "substrate_remove";
    public static final String COMMERCIAL_INTERSTITIAL_READY = "commercial_interstitial_ready";
    public static final String VIEW = "view";

    public static final String FLEX_INIT = "flex_init";
    public static final String FLEX_LOADED = "flex_loaded";
    public static final String FLEX_REQUESTED = "flex_requested";
    public static final String FLEX_SHOWN = "flex_shown";
    public static final String FLEX_CLOSE = "flex_close";
    public static final String FLEX_FAILED = "flex_failed";
    public static final String LOAD_FLEX_NETWORK = "load_flex_network";
    public static final String CLOSE_FLEX_NETWORK = "close_flex_network";
    public static final String SHOW_FLEX = "show_flex";
    public static final String SHOW_FLEX_NETWORK = "show_flex_network";
    public static final String CLOSE_FLEX = "close_flex";

    public static final String BANNER_FIELD = "banner";
    public static final String BANNER_LOADED = "banner_loaded";
    public static final String BANNER_SHOWN = "banner_shown";
    public static final String BANNER_CLICKED = "banner_clicked";
    public static final String BANNER_FAILED = "banner_failed";
    public static final String BANNER_INIT = "banner_init";
    public static final String BANNER_HEIGHT = "banner_height";
    public static final String BANNER_WIDTH = "banner_width";
    public static final String BANNER_VISIBLE = "banner_visible";

    public static final String INTERSTITIAL_FIELD = "interstitial";
    public static final String INTERSTITIAL_LOADED = "interstitial_loaded";
    public static final String INTERSTITIAL_SHOWN = "interstitial_shown";
    public static final String INTERSTITIAL_CLICKED = "interstitial_clicked";
    public static final String INTERSTITIAL_CLOSED = "interstitial_closed";
    public static final String INTERSTITIAL_INIT = "interstitial_init";
    public static final String INTERSTITIAL_FAILED = "interstitial_failed";
    public static final String INTERSTITIAL_READY = "interstitial_ready";
    public static final String INTERSTITIAL_REQUESTED = "interstitial_requested";
    public static final String LOAD_INTERSTITIAL_NETWORK = "load_interstitial_network";
    public static final String SHOW_INTERSTITIAL_NETWORK = "show_interstitial_network";
    public static final String SHOW_INTERSTITIAL = "show_interstitial";
    public static final String RESTART_TIMER = "restart_timer";
    public static final String SET_INTERSTITIAL_DELAY = "set_interstitial_delay";
    public static final String SET_INTERSTITIAL_BLOCK_TIME = "set_interstitial_block_time";
    public static final String SET_CURRENT_INTERSTITIAL_DELAY = "set_current_interstitial_delay";

    public static final String PROMO_INTERSTITIAL_SHOWN = "promo_interstitial_shown";
    public static final String PROMO_INTERSTITIAL_CLICK = "promo_interstitial_click";
    public static final String PROMO_INTERSTITIAL_CLOSED = "promo_interstitial_closed";
    public static final String PROMO_INTERSTITIAL_INIT = "promo_interstitial_init";
    public static final String SHOW_PROMO_INTERSTITIAL = "show_promo_interstitial";

    public static final String REWARDED_VIDEO_FIELD = "rewarded_video";
    public static final String  REWARDED_INIT = "rewarded_init";
    public static final String REWARDED_LOADED = "rewarded_loaded";
    public static final String REWARDED_SHOWN = "rewarded_shown";
    public static final String REWARDED_CLICK = "rewarded_click";
    public static final String REWARDED_CLOSED = "rewarded_closed";
    public static final String LOAD_REWARDED_NETWORK = "load_rewarded_network";
    public static final String SHOW_REWARDED_NETWORK = "show_rewarded_network";
    public static final String SHOW_REWARDED = "show_rewarded";
    public static final String REWARDED_FAILED = "rewarded_failed";
    public static final String REWARDED_REWARDED = "rewarded_rewarded";
    public static final String  REWARDED_REQUESTED = "rewarded_requested";
    public static final String REWARDED_READY = "rewarded_ready";

    public static final String PROMO_REWARDED_SHOWN = "promo_rewarded_shown";
    public static final String PROMO_REWARDED_CLICK = "promo_rewarded_click";
    public static final String PROMO_REWARDED_CLOSED = "promo_rewarded_closed";
    public static final String PROMO_REWARDED_INIT = "promo_rewarded_init";
    public static final String PROMO_REWARDED_COMPLETE = "promo_rewarded_complete";
    public static final String SHOW_PROMO_REWARDED = "show_promo_rewarded";

    public static final String PROMO_BANNER_AVAILABLE = "promo_banner_available";
    public static final String PROMO_BANNER_INIT = "promo_banner_init";
    public static final String PROMO_BANNER_LOADED = "promo_banner_loaded";
    public static final String SHOW_PROMO_BANNER = "show_promo_banner";

    public static final String HARD_INTERSTITIAL_INIT = "hard_interstitial_init";
    public static final String SHOW_HARD_INTERSTITIAL = "show_hard_interstitial";

    public static final String HARD_REWARDED_INIT = "hard_rewarded_init";
    public static final String SHOW_HARD_REWARDED = "show_hard_rewarded";

    public static final String HARD_PROMO_BANNER_INIT = "hard_promo_banner_init";
    public static final String HARD_PROMO_BANNER_LOADED = "hard_promo_banner_loaded";
    public static final String SHOW_HARD_PROMO_BANNER = "show_hard_promo_banner";

    public static final String HARD_PROMO_AVAILABLE = "hard_promo_available";
    public static final String PROMO_VIDEO_AVAILABLE = "promo_video_available";
    public static final String HARD_PROMO_BANNER_AVAILABLE = "hard_promo_banner_available";

    public static final String COMMERCIAL_IS_LOADED = "commercial_is_loaded";
    public static final String IS_COMMERCIAL_LOADED = "is_commercial_loaded";

    public static final String REWARD_CLICK = "reward_click";
    public static final String REWARD_CLOSE = "reward_close";
    public static final String REWARD_COMPLETE = "reward_complete";
    public static final String REWARD_SHOW = "reward_show";

    public static final String INTERSTITIAL_AFTER_TIME = "interstitial_after_time";

    public static final String NATIVE_FIELD = "native";
    public static final String FULLSCREEN_FIELD = "fullscreen";

    public static final String APP_JSON = "app_json";
    public static final String CARROUSEL_FIELD = "carrousel";

    public static final String GDPR_SUPPORT = "gdpr_support";
    /**
     * String values that go with GDPR_SUPPORT; nothing in this class checks that a published value
     * is one of them.
     */
    public static final String GDPR_SUPPORT_DEFAULT_VALUE = "default";
    public static final String GDPR_SUPPORT_NONE_VALUE = "none";
    public static final String GDPR_SUPPORT_CUSTOM_VALUE = "custom";

    public static final String AD_SDK_CONFIG_JSON = "ad_sdk_config_json";
    public static final String AD_NETS = "ad_nets";

    public static final String AD_NETS_PROMO_INTERSTITIAL = "ad_nets_promo_interstitial";
    public static final String AD_TYPE = "ad_type";
    public static final String PROMO = "promo";
    public static final String PROMO_ID = "promo_id";

    /**
     * Reserved keys that makeEvent writes into each event map: subscribeInternal matches on ID,
     * the publisher variants read SENDER, and subscribeValue reads VALUE. Using one of them as the
     * key of a custom pair overwrites that entry.
     */
    public static final String SENDER = "sender";
    public static final String ID = "id";
    public static final String VALUE = "value";

    public static final String SHOW_POLICY_CONTENT_LOCAL_FIELD = "show_policy_content_local";
    public static final String SHOW_REGISTER_POLICY_CONTENT_LOCAL_FIELD = "show_register_policy_content_local";
    public static final String SHOW_POLICY_CONTENT_FIELD = "show_policy_content";
    public static final String SHOW_REGISTER_POLICY_CONTENT_FIELD = "show_register_policy_content";
    public static final String GDPR_AUTH = "auth_gdpr";
    public static final String DISABLE_AD = "disable_ad";
    public static final String ENABLE_AD = "enable_ad";
    public static final String SET_BANNER_REFRESH_RATE = "set_banner_refresh_rate";
    public static final String PLAYABLE_ADS_FIELD = "playable_ads";

    public static final String POLICY_NONE = "policy_none";
    public static final String POLICY_ACCEPTED = "policy_accepted";
    public static final String POLICY_REVOKED = "policy_revoked";
    public static final String POLICY_CLOSED = "policy_closed";
    public static final String POLICY_SHOWN = "policy_shown";
    public static final String POLICY_READY = "policy_ready";

    /**
     * The constant name and its string differ; subscribers must pass this constant or its exact
     * string "skip_interval" to match.
     */
    public static final String SET_SKIP_INTERVAL = "skip_interval";
    public static final String IS_STANDARD_BANNER_TYPE = "is_standard_banner_type";
    public static final String AD_ENABLED = "ad_enabled";
    public static final String AD_DISABLED = "ad_disabled";
    public static final String SHOW_BANNER = "show_banner";

    public static final String ADS_CLICK = "ads_click";
    public static final String ADS_CLOSE = "ads_close";
    public static final String ADS_SHOW = "ads_show";
    public static final String CROSS_CLICKED = "cross_clicked";
    /**
     * Lifecycle ids for subscribeToLifecycle, which expects the published VALUE to be an Activity.
     */
    public static final String ACTIVITY_ON_CREATE = "activity_on_create";
    public static final String ACTIVITY_ON_DESTROY = "activity_on_destroy";
    public static final String ACTIVITY_ON_START = "activity_on_start";
    public static final String ACTIVITY_ON_STOP = "activity_on_stop";
    public static final String ACTIVITY_ON_PAUSE = "activity_on_pause";
    public static final String ACTIVITY_ON_RESUME = "activity_on_resume";
    public static final String ACTIVITY_ON_BACKPRESSED = "activity_on_backpressed";
    public static final String ACTIVITY_ON_ATTACHED_TO_WINDOW = "activity_on_attached_to_window";
    public static final String ACTIVITY_ON_RESTART = "activity_on_restart";
    public static final String ON_CONFIGURATION_CHANGED = "on_configuration_changed";
    /**
     * These constants start with UNITY_ but their strings start with "on_", and matching uses the
     * string alone.
     */
    public static final String UNITY_PAUSE_SCENE = "on_pause_scene";
    public static final String UNITY_RESUME_SCENE = "on_resume_scene";
    public static final String UNITY_NEW_SCENE = "on_new_scene";
    public static final String UNITY_IN_ACTIVE_APLLICATION = "on_application_inactive";
    public static final String INNER = "inner";
}
