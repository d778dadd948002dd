/*
 * Coordinates rewarded videos over the Rx event bus. It tracks whether a network video is loaded
 * and publishes rewarded_ready whenever readiness across network, promo and hard videos changes.
 * It routes show_rewarded to the first available source and asks for a new network load after a
 * close, or every 15 seconds after a failure. getInstance builds the single instance, whose
 * constructor wires these subscriptions; start then issues the first load.
 */
package com.ad.wrapper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;

public class RewardedVideo {
    static final String TAG = "SSDLOG-Wrapper-rewarded";
    /**
     * Static and set by the constructor; start and the reload subscription read its
     * currentActivity when they publish, not when they subscribe.
     */
    private static AdInstance adInstance;
    private static volatile RewardedVideo instance;
    /**
     * Starts false, so show skips the network branch until rewarded_loaded arrives.
     */
    private static BehaviorSubject<Boolean> networkLoaded = BehaviorSubject.create(false);

    /**
     * Only the first call's adInstance is used; later calls return the same instance whatever they
     * pass. A constructor failure is rethrown inside a RuntimeException.
     */
    public static synchronized RewardedVideo getInstance(AdInstance adInstance) {
        if (instance == null) {
            synchronized (RewardedVideo.class) {
                try {
                    instance = new RewardedVideo(adInstance);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return instance;
    }

    private RewardedVideo(AdInstance adInstance) {
        RewardedVideo.adInstance = adInstance;
        Observable<Map<String, Object>> rLoaded = Rx.subscribe("rewarded_loaded");
        Observable<Map<String, Object>> rShown = Rx.subscribe("rewarded_shown");
        Observable<Map<String, Object>> rClosed = Rx.subscribe("rewarded_closed");
        Observable<Map<String, Object>> rFailed = Rx.subscribe("rewarded_failed");
        // a network video is loaded until it is shown or fails
        Observable.merge(rLoaded.map(i -> true), rShown.map(i -> false), rFailed.map(i -> false)).subscribe(networkLoaded::onNext, e -> { throw new OnErrorNotImplementedException(e); });
        // ready when a network video is loaded or a promo or hard rewarded video is available
        Observable.combineLatest(networkLoaded, AdManager.promoRewardedAvailable, AdManager.hardRewardedAvailable, (network, promo, hard) -> network || promo || hard)
                .distinctUntilChanged()
                .subscribe(ready -> Rx.publish("rewarded_ready", TAG, ready), e -> { throw new OnErrorNotImplementedException(e); });
        // Any show_rewarded event triggers show, whatever its payload.
        Rx.subscribe("show_rewarded").subscribe(x -> show(), e -> { throw new OnErrorNotImplementedException(e); });
        // load the next one after a close; after a failure, retry every 15 seconds until one is loaded
        Observable.merge(rClosed, rFailed.switchMap(v -> Observable.interval(15L, TimeUnit.SECONDS).takeUntil(rLoaded))).observeOn(AndroidSchedulers.mainThread()).subscribe(x -> Rx.publish("load_rewarded_network", TAG, adInstance.currentActivity), e -> { throw new OnErrorNotImplementedException(e); });
    }

    /**
     * Call after getInstance; later load requests come only from the close and retry subscription.
     */
    public void start() {
        Rx.publish("load_rewarded_network", TAG, adInstance.currentActivity);
    }

    /**
     * Checks network, then promo, then hard, and publishes only the first that is available. For
     * example, network false, promo true and hard true give just show_promo_rewarded. With none
     * available, nothing is published.
     */
    static void show() {
        if (networkLoaded.getValue()) {
            Rx.publish("show_rewarded_network", TAG);
        } else if (AdManager.promoRewardedAvailable.getValue()) {
            Rx.publish("show_promo_rewarded", TAG);
        } else if (AdManager.hardRewardedAvailable.getValue()) {
            Rx.publish("show_hard_rewarded", TAG);
        }
    }
}
