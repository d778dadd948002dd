/*
 * Singleton that links the flex topics of Rx: flex_shown and flex_loaded become flex_ready false
 * and true, show_flex and close_flex are republished as their _network topics, and a new load is
 * requested after flex_close or, after flex_failed, on a 15-second timer that restarts on each
 * failure. All wiring happens in the constructor during the first getInstance call; start() then
 * sends the first load request with the stored activity.
 */
package com.ad.wrapper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;

public class FlexAd {
    private static final String TAG = "SSDLOG-Wrapper-flex";
    private static AdInstance adInstance;
    private static volatile FlexAd instance;
    /**
     * Kept as a field so the retry timer in the constructor can stop when this stream emits; it is
     * assigned before that chain is built.
     */
    private Observable<Map<String, Object>> flexLoaded;

    /**
     * Only the first call's adInstance is used; later calls return the existing object and ignore
     * their argument.
     */
    public static synchronized FlexAd getInstance(AdInstance adInstance) {
        if (instance == null) {
            synchronized (FlexAd.class) {
                try {
                    instance = new FlexAd(adInstance);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return instance;
    }

    private FlexAd(AdInstance adInstance) {
        FlexAd.adInstance = adInstance;
        Observable<Map<String, Object>> fClose = Rx.subscribe("flex_close");
        flexLoaded = Rx.subscribe("flex_loaded");
        Observable<Map<String, Object>> fFailed = Rx.subscribe("flex_failed");
        Observable<Map<String, Object>> fShown = Rx.subscribe("flex_shown");
        // The empty onNext means this subscription only rethrows errors from the four topic
        // streams.
        Observable.merge(fShown, fClose, fFailed, flexLoaded).subscribe(i -> { }, e -> { throw new OnErrorNotImplementedException(e); });
        fShown.subscribe(i -> Rx.publish("flex_ready", TAG, Boolean.valueOf(false)), e -> { throw new OnErrorNotImplementedException(e); });
        flexLoaded.subscribe(i -> Rx.publish("flex_ready", TAG, Boolean.valueOf(true)), e -> { throw new OnErrorNotImplementedException(e); });
        Rx.subscribe("show_flex").observeOn(AndroidSchedulers.mainThread()).subscribe(x -> Rx.publish("show_flex_network", TAG), e -> { throw new OnErrorNotImplementedException(e); });
        Rx.subscribe("close_flex").subscribe(x -> Rx.publish("close_flex_network", TAG), e -> { throw new OnErrorNotImplementedException(e); });
        // after a failure, retry loading every 15 seconds until an ad is loaded
        Observable.merge(fClose, fFailed.switchMap(v -> Observable.interval(15L, TimeUnit.SECONDS).takeUntil(this.flexLoaded))).observeOn(AndroidSchedulers.mainThread()).subscribe(x -> Rx.publish("load_flex_network", TAG, adInstance.currentActivity), e -> { throw new OnErrorNotImplementedException(e); });
    }

    public void start() {
        Rx.publish("load_flex_network", TAG, adInstance.currentActivity);
    }
}
