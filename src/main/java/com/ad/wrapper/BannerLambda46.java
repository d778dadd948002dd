/*
 * Maps each input to a one-shot timer of Banner.refreshRate milliseconds, cut short once
 * Banner.onPause emits; refreshRate is read on each call, so a new rate applies to later timers.
 */
package com.ad.wrapper;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class BannerLambda46 implements Func1 {
    private static final BannerLambda46 instance = new BannerLambda46();

    private BannerLambda46() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Observable.timer(Banner.refreshRate, TimeUnit.MILLISECONDS).takeUntil(Banner.onPause);
    }
}
