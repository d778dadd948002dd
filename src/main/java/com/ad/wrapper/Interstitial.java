/*
 * Wires an interstitial ad wrapper onto a string-topic event bus. Construction subscribes to the
 * ad lifecycle topics, can turn scene-change and inactive events into show requests, and logs
 * block-time updates. Network loads are published once at start, on each activity resume, and
 * every 15 seconds after a failure until a loaded event arrives; each load carries its trigger and
 * the latest activity. One instance is kept, and the constructor also stores the AdInstance
 * statically.
 */
package com.ad.wrapper;

import android.util.Pair;

import com.mirorix.utils.Logger;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;

public class Interstitial {

    private static final String TAG = "SSDLOG-Wrapper-interstitial";
    private static AdInstance adInstance;
    private Observable<Map<String, Object>> interstitialLoaded ;
    private static Interstitial instance;

    /**
     * Lazy singleton: after the first call the argument is ignored. A constructor exception is
     * rethrown as a RuntimeException that keeps only its message.
     */
    static public Interstitial getInstance(AdInstance adInstance){
        if(instance == null){
            synchronized (Interstitial.class) {
                try {
                    instance = new Interstitial(adInstance);
                }catch (Exception e){
                    throw new RuntimeException(e.getMessage());
                }
            }
        }
        return instance;
    }

    private  Interstitial(AdInstance adInstance) {
        this.adInstance = adInstance;
        // Kept as a field because it also serves as the stop signal for the failure retry timer
        // below.
        interstitialLoaded = Rx.subscribe("interstitial_loaded");
        Observable<Map<String, Object>> interstitialShown = Rx.subscribe("interstitial_shown");
        Rx.subscribe("interstitial_requested");
        Observable<Map<String, Object>> interstitialClosed = Rx.subscribe("interstitial_closed");
        Observable<Map<String, Object>> interstitialFailed = Rx.subscribe("interstitial_failed");

        // When auto-show is enabled, any of the three scene or application events publishes
        // show_interstitial with TAG as the source.
        if(adInstance.isDisableAutoInterstitial() == false) {
            Observable.merge(Rx.subscribe("on_new_scene"),
                    Rx.subscribe("on_pause_scene"),
                    Rx.subscribe("on_application_inactive")
            ).doOnNext(s -> {
                Logger.d(TAG, "interstitial autoshow ");
            })
                            .subscribe(i ->
                                            Rx.publish("show_interstitial", TAG),
                                    (__) -> {
                                        throw new OnErrorNotImplementedException(__);
                                    });


                    Rx.subscribe("on_resume_scene")
                            .subscribe(__ -> {
                                Logger.d(TAG, "on_resume_scene");
                            }, __ -> {
                                throw new OnErrorNotImplementedException(__);
                            });
        }


        // A value that is not an Integer makes the cast emit an error, which the handler rethrows.
        Rx.subscribe("set_interstitial_block_time")
                .map(i -> i.get("value"))
                .cast(Integer.class)
                .subscribe(i -> {
                    Logger.d(TAG, "set_interstitial_block_time. value = " + i);
                }, __ -> {
                    throw new OnErrorNotImplementedException(__);
                });

        // The onNext does nothing; this subscription only turns stream errors into thrown
        // exceptions.
        Observable.merge(interstitialLoaded, interstitialClosed, interstitialFailed, interstitialShown)
                .subscribe(i->{
                },__ ->{
                    throw new OnErrorNotImplementedException(__);
                });

        // Reload on every activity resume, and retry every 15 seconds after a failure until loaded
        Rx.subscribe("activity_on_resume")
                .map(i -> "OnResume")
                .mergeWith(
                        interstitialFailed.switchMap(o -> Observable.interval(15, TimeUnit.SECONDS).takeUntil(interstitialLoaded))
                        .map(i -> "Failed")
                        .observeOn(AndroidSchedulers.mainThread())
                )
                .withLatestFrom(Rx.subscribeToLifecycle("activity_on_resume").startWith(adInstance.currentActivity), (o, o1) -> Pair.create(o, o1))
                .startWith(Pair.create("Start", adInstance.currentActivity))
                .subscribe(placeCtx->{
                    // The tag names the trigger, such as TAG + "@Failed". withLatestFrom is seeded
                    // with currentActivity so that early triggers are not dropped. switchMap
                    // restarts the 15-second timer on each new failure.
                    Rx.publish("load_interstitial_network", TAG + "@" + placeCtx.first, placeCtx.second);
                }, __ -> {
                    throw new OnErrorNotImplementedException(__);
                });
    }

    public void start() {
        // 手动触发加载
        Rx.publish("load_interstitial_network", TAG, adInstance.currentActivity);
    }

    public static void show() {
        // Publishes show_interstitial_network, a different topic from the show_interstitial topic
        // used by auto-show.
        Rx.publish("show_interstitial_network", TAG);
    }
}
