/*
 * Single shared Action1 that casts each value to Boolean and passes it to
 * AdManager.publishCommercialReady; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$40 implements Action1 {
    private static final AdManager$$Lambda$40 instance = new AdManager$$Lambda$40();

    private AdManager$$Lambda$40() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishCommercialReady((Boolean) obj);
    }
}
