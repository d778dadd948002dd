/*
 * Single shared Action1 that casts each value to Long and hands it to
 * AdManager.publishInterstitialAfterTime; lambdaFactory$ always returns this single instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$30 implements Action1 {
    private static final AdManager$$Lambda$30 instance = new AdManager$$Lambda$30();

    private AdManager$$Lambda$30() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishInterstitialAfterTime((Long) obj);
    }
}
