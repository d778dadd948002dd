/*
 * Single shared Action1 that casts each received value to Object[] and passes it to
 * AdManager.publishInterstitialReady; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$45 implements Action1 {
    private static final AdManager$$Lambda$45 instance = new AdManager$$Lambda$45();

    private AdManager$$Lambda$45() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishInterstitialReady((Object[]) obj);
    }
}
