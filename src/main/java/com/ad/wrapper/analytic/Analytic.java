/*
 * Turns app, session, privacy-policy and ad events into analytic events published on the Rx bus
 * with "Analytic" as the sender. init runs SessionManager.init, then registers Rx subscriptions
 * and one EventsListener whose callbacks build event names and forward them as log, timed or
 * system events. Names built here for system and ad events get the "_sys" suffix, and both
 * publishLogEvent overloads drop any name ending with it. Custom data received through the
 * listener is held in a shared static map and merged into every log event that carries parameters.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import com.ad.wrapper.Rx;
import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventsListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;

public final class Analytic {
    /**
     * These constants are the keys used in the alternating key/value argument lists passed to
     * publish.
     */
    public static final String MAP = "map";
    public static final String ANALYTIC = "analytic";
    public static final String AD_NET = "ad_net";
    public static final String SESSIONS_JSON = "sessions_json";
    public static final String ANALYTIC_USER_PROPERTIES = "analytic_user_properties";
    public static final String ANALYTIC_LOG_EVENT = "analytic_log_event";
    public static final String ANALYTIC_SYSTEM_EVENT = "analytic_system_event";
    public static final String ANALYTIC_AD_EVENT = "analytic_ad_event";
    public static final String ANALYTIC_CUSTOM_EVENT = "analytic_custom_event";
    public static final String ANALYTIC_LOG_TIMED_EVENT = "analytic_log_timed_event";
    public static final String EVENT_PARAMS_INIT = "event_params_init";
    public static final String EVENT_NAME = "event_name";
    /**
     * Suffix added to system and ad event names; log event names ending with it are never
     * published.
     */
    private static final String POSTFIX = "_sys";

    /**
     * Set only by onGenerateSetCustomData and replaced as a whole each time; it stays null until
     * the first non-null map arrives.
     */
    public static Map<String, String> customData = null;

    /**
     * Each call adds a new set of subscriptions and a new listener, so a second call would publish
     * each event again.
     */
    public static void init() {
        SessionManager.init();
        sdkInfo();
        ssdAnalyticEventsListener();
        adEvents();
        gdpr();
    }

    private static void gdpr() {
        // Both policy streams share one handler; the "id" field becomes the event name and "value"
        // becomes policy_type, so an id "policy_accepted" publishes "policy_accepted_sys".
        Observable.merge(Rx.subscribe("policy_accepted"),
                Rx.subscribe("policy_revoked"))
                .subscribe(map -> {
                            String value = (String) map.get("value");
                            String event = (String) map.get("id");
                            Map<String, String> hashMap = new HashMap<>();
                            hashMap.put("policy_type", value);
                            publish(ANALYTIC_AD_EVENT, EVENT_NAME, event + POSTFIX, MAP, hashMap);
                        },
                        error -> {
                            // Errors are rethrown as OnErrorNotImplementedException rather than
                            // being swallowed; every handler in this class follows the same
                            // pattern.
                            throw new OnErrorNotImplementedException(error);
                        });
    }

    private static void sdkInfo() {
        // Each session start is combined with the version map built from the first app_json only,
        // because of take(1); withLatestFrom drops session starts that arrive before that map
        // exists.
        Rx.subscribePublisher("session_start")
                .withLatestFrom(Rx.subscribe("app_json", JSONObject.class)
                        .take(1)
                        .map(o -> {
                            int length;
                            JSONObject ver = o.optJSONObject("versions");
                            Map<String, String> hm = new HashMap<>();
                            // names() is null for an empty object, so both a missing and an empty
                            // "versions" give length 0 and an empty map; {"core":"1.2"} gives core
                            // -> "1.2".
                            length = ver == null || ver.names() == null ? 0 : ver.names().length();
                            for (int i = 0; i < length; i++) {
                                hm.put(ver.names().optString(i), ver.optString(ver.names().optString(i)));
                            }
                            return hm;
                        }), AnalyticLambda4.lambdaFactory$())
                .subscribe(AnalyticLambda5.lambdaFactory$(), AnalyticLambda6.lambdaFactory$());
    }

    // Called from AnalyticLambda5.
    static void publishSdkInfo(Pair map) {
        // The pair's first element is published under the ANALYTIC key and its second under MAP.
        publish(ANALYTIC_CUSTOM_EVENT, EVENT_NAME, "sdk_info", ANALYTIC,
                map.first, MAP, map.second);
    }

    // Called from AnalyticLambda6.
    static void sdkInfoError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    private static void ssdAnalyticEventsListener() {
        // Each callback joins its arguments with dots, so onGenerateStartSceneEvent(3, "menu")
        // publishes "scene_start.menu.3".
        EventGenerator.addAnalyticsListener(new EventsListener() {
            @Override
            public void onGenerateButtonClickEvent(String buttonName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "button_click" + "." + buttonName);
            }

            @Override
            public void onGenerateStartSceneEvent(int sceneId, String sceneName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "scene_start" + "." + sceneName + "." + sceneId);

            }

            @Override
            public void onGenerateStartLevelEvent(String levelName, String mode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_start" + "." + levelName + "." + mode);
            }

            @Override
            public void onGenerateWinLevelEvent(String levelName, String mode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_win" + "." + levelName + "." + mode);
            }

            @Override
            public void onGenerateInAppShopButtonClickEvent() {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_shop_button_click");
            }

            @Override
            public void onGenerateInAppItemButtonClickEvent(String buttonName, String productId) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_item_button_click" + "." + buttonName + "." + productId);

            }

            @Override
            public void onGenerateInAppPurchaseCompletedEvent(String productId) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_completed" + "." + productId);

            }

            @Override
            public void onGenerateInAppPurchaseFailedEvent(String product) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_failed" + "." + product);

            }

            @Override
            public void onGenerateInAppPurchaseCanceledEvent(String product) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_cancelled" + "." + product);

            }

            @Override
            public void onGenerateLootAppendEvent(String resource, int points) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "loot_append" + "." + resource + "." + points);

            }

            @Override
            public void onGenerateLootConsumeEvent(String resource, String product, int points) {
                // Points come before the product in the name, for example
                // "loot_consume.gold.5.shop".
                publishLogEvent(ANALYTIC_LOG_EVENT, "loot_consume" + "." + resource + "." + points + "." + product);

            }

            @Override
            public void onGenerateLevelLoseEvent(String levelName, String mode) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "level_lose" + "." + levelName + "." + mode);
            }

            @Override
            public void onGenerateAppStartEvent(String prevVer) {
                // prevVer is not part of the event; this publishes the system event
                // "app_start_sys".
                publishSystem("app_start");
            }

            @Override
            public void onGenerateAppInstallEvent() {

            }

            @Override
            public void onGenerateGameOverEvent(String sceneName) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "game_over" + "." + sceneName);
            }

            @Override
            public void onGenerateInAppPurchaseRefundedEvent(String item) {
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_refunded" + "." + item);
            }

            @Override
            public void onGenerateInAppPurchaseRestoredEvent(boolean succeeded) {
                // The flag is appended as text, giving "inapp_purchase_restored.true" or
                // "inapp_purchase_restored.false".
                publishLogEvent(ANALYTIC_LOG_EVENT, "inapp_purchase_restored" + "." + succeeded);
            }

            @Override
            public void onGenerateLogEvent(String name) {
                publishLogEvent(ANALYTIC_LOG_EVENT, name);
            }

            @Override
            public void onGenerateLogEvent(String name, Map<String, String> params) {
                publishLogEvent(ANALYTIC_LOG_EVENT, name, params);

            }

            @Override
            public void onGenerateLogTimedEvent(String name) {
                publishLogEvent(ANALYTIC_LOG_TIMED_EVENT, name);
            }

            @Override
            public void onGenerateLogTimedEvent(String name, Map<String, String> params) {
                publishLogEvent(ANALYTIC_LOG_TIMED_EVENT, name, params);
            }

            @Override
            public void onGenerateEndTimedEvent(String name) {
                publishLogEvent("analytic_end_timed_event", name);
            }

            @Override
            public void onGenerateSetCustomData(Map<String, String> customData) {
                // A null map leaves the earlier custom data in place; a non-null one is stored by
                // reference, not copied.
                if (customData != null)
                    Analytic.customData = customData;
            }
        });

    }

    /**
     * Copies the custom entries into the caller's map, overwriting keys it already has, and
     * returns that same map.
     */
    private static Map<String, String> insertCustomData(Map<String, String> map) {
        if (customData != null) {
            for (Map.Entry<String, String> entry: customData.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private static void publish(String analyticEvent, Object... props) {
        // props must alternate key and value; they are passed through unchanged.
        Rx.publish(analyticEvent, "Analytic", props);
    }

    private static void publishLogEvent(String analyticEventType, String name, Map<String, String> params) {
        // Listener-supplied names ending with the suffix are skipped, so they never reach the bus
        // as log events.
        if (!name.endsWith(POSTFIX)) {
            publish(analyticEventType,
                    EVENT_NAME, name,
                    MAP, insertCustomData(params),
                    SESSIONS_JSON, SessionManager.getSessionsJson());
        }
    }

    private static void publishLogEvent(String analyticEventType, String name) {
        if (!name.endsWith(POSTFIX)) {
            publish(analyticEventType,
                    EVENT_NAME, name,
                    SESSIONS_JSON, SessionManager.getSessionsJson());
        }
    }

    private static void publishSystem(String name) {
        // System events carry only the name and session JSON; custom data is not merged in.
        publish(ANALYTIC_SYSTEM_EVENT,
                EVENT_NAME, name + POSTFIX,
                SESSIONS_JSON, SessionManager.getSessionsJson());
    }

    private static void publishAd(String name, Object... props) {
        // A LinkedHashMap keeps the pairs in the order they appear in props.
        Observable.just(new LinkedHashMap())
                .flatMap(AnalyticLambda7.lambdaFactory$(props))
                .subscribe(AnalyticLambda8.lambdaFactory$(name), AnalyticLambda9.lambdaFactory$());
    }

    // Called from AnalyticLambda7.
    static Observable publishAdFlow(Object[] props, LinkedHashMap hm) {
        // buffer(2) groups props into key/value pairs and stores both as strings, so [ad_net, "X",
        // requests, 3] gives ad_net -> "X" and requests -> "3". last() waits for all pairs, so the
        // map is emitted once; with empty props last() signals an error, which goes to
        // publishAdError.
        return Observable.from(props)
                .buffer(2)
                .doOnNext(z -> {
                    hm.put(String.valueOf(z.get(0)), String.valueOf(z.get(1)));
                })
                .last()
                .map(o -> hm);
    }

    // Called from AnalyticLambda8.
    static void publishAdResult(String name, LinkedHashMap hm) {
        publish(ANALYTIC_AD_EVENT, EVENT_NAME, name + POSTFIX,
                MAP, hm);
    }

    // Called from AnalyticLambda9.
    static void publishAdError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    private static void publishAdWithMap(String name, Object... props) {
        Observable.just(new LinkedHashMap())
                .flatMap(hm -> {
                    return Observable.from(props)
                            .buffer(2)
                            .doOnNext(z -> {
                                // Class names are compared, so only a value whose runtime class is
                                // exactly HashMap has its entries copied into the result; any
                                // other value, including other Map types, is stored as its
                                // String.valueOf text under its key.
                                if (z.get(1).getClass().toString().equals(new HashMap().getClass().toString())) {
                                    hm.putAll((Map<?, ?>) z.get(1));
                                } else {
                                    hm.put(String.valueOf(z.get(0)), String.valueOf(z.get(1)));
                                }
                            })
                            .last()
                            .map(o1 -> hm);
                })
                .subscribe(hm -> publish(ANALYTIC_AD_EVENT, EVENT_NAME, name + POSTFIX,
                        MAP, hm),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });
    }

    private static void adEvents() {
        // Several ad ids are registered twice below (interstitial_shown, rewarded_shown,
        // rewarded_closed), so each of those events publishes two analytic events under different
        // names.
        handleAdEvents("banner_shown", "ads_show");
        handleAdEvents("banner_clicked", "ads_click");

        handleAdEvents("interstitial_shown", "ads_show");
        handleAdEvents("interstitial_clicked", "ads_click");
        handleAdEvents("interstitial_closed", "ads_close");

        handleAdEvents("rewarded_shown", "reward_show");
        handleAdEvents("rewarded_click", "reward_click");
        handleAdEvents("rewarded_closed", "reward_close");
        handleAdEvents("rewarded_rewarded", "reward_complete");

        handleAdEvents("promo_interstitial_shown", "ads_show");
        handleAdEvents("promo_interstitial_click", "ads_click");
        handleAdEvents("promo_interstitial_closed", "ads_close");

        handleAdEvents("promo_rewarded_shown", "reward_show");
        handleAdEvents("promo_rewarded_click", "reward_click");
        handleAdEvents("promo_rewarded_closed", "reward_close");
        handleAdEvents("promo_rewarded_complete", "reward_complete");

        handleAdEvents("interstitial_shown", "interstitial_show");
        handleAdEvents("rewarded_shown", "rewarded_video_show");
        handleAdEvents("rewarded_closed", "rewarded_video_close");
        // rewarded_rewarded is also published directly, without the suffix, with the "sender"
        // field under AD_NET and "value" under "reward".
        Rx.subscribe("rewarded_rewarded")
                .subscribe(map -> {
                    Map<String, String> ms = (Map) map;
                    publish("rewarded_video_complete", AD_NET, ms.get("sender"), "reward", ms.get("value"));
                }, error -> {
                    throw new OnErrorNotImplementedException(error);
                });
        handleAdEvents("rewarded_clicked", "rewarded_video_click");
        handleAdRequest("load_interstitial_network", "interstitial_loaded", "interstitial_is_available");
        handleAdRequest("load_rewarded_network", "rewarded_loaded", "rewarded_video_is_available");
        handleAdRequest("banner_load", "banner_loaded", "banner_show");
    }

    private static void handleAdRequest(String req, String resp, String publishEvent) {
        // Counts requests until the first response, zips that count with the value from
        // subscribePublisher(resp), then repeat starts a fresh count for the next cycle. For
        // example, three load_interstitial_network events followed by interstitial_loaded with
        // value S publish "interstitial_is_available_sys" with ad_net S and requests "3".
        Rx.subscribe(req)
                .takeUntil(Rx.subscribe(resp))
                .count()
                .zipWith(Rx.subscribePublisher(resp), (integer, s) -> new Pair<>(integer, s))
                .repeat()
                .subscribe(pair -> publishAd(publishEvent,
                                AD_NET, pair.second,
                                "requests", pair.first), error -> {
                            throw new OnErrorNotImplementedException(error);
                        }
                );
    }

    private static void handleAdEvents(String adEventId, String publishEventName) {
        // The pair's first element goes under AD_NET and its second under MAP; publishAdWithMap
        // spreads the second element's entries when it is a HashMap.
        Rx.subscribePublisherWithMap(adEventId)
                .subscribe(o -> publishAdWithMap(publishEventName,
                        AD_NET, o.first,
                        MAP, o.second), error -> {
                    throw new OnErrorNotImplementedException(error);
                });
    }
}
