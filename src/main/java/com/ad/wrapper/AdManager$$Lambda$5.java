/*
 * Single shared Action1 that casts each received value to Map and passes it to
 * AdManager.publishCommercialLoaded; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class AdManager$$Lambda$5 implements Action1 {
    private static final AdManager$$Lambda$5 instance = new AdManager$$Lambda$5();

    private AdManager$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishCommercialLoaded((Map) obj);
    }
}
