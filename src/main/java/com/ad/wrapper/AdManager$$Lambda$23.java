/*
 * Single shared Action1 that casts each received value to Throwable and passes it to
 * AdManager.onPromoInterstitialError; lambdaFactory$ always returns this same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$23 implements Action1 {
    private static final AdManager$$Lambda$23 instance = new AdManager$$Lambda$23();

    private AdManager$$Lambda$23() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onPromoInterstitialError((Throwable) obj);
    }
}
