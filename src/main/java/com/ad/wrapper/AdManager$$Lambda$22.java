/*
 * Single shared Action1 that casts each received value to Boolean and hands it to
 * AdManager.setPromoInterstitialAvailable; lambdaFactory$ always returns this same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$22 implements Action1 {
    private static final AdManager$$Lambda$22 instance = new AdManager$$Lambda$22();

    private AdManager$$Lambda$22() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.setPromoInterstitialAvailable((Boolean) obj);
    }
}
