/*
 * Single shared Action1 that casts each received value to Boolean and passes it to
 * AdManager.publishShowInterstitialNetwork; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$65 implements Action1 {
    private static final AdManager$$Lambda$65 instance = new AdManager$$Lambda$65();

    private AdManager$$Lambda$65() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishShowInterstitialNetwork((Boolean) obj);
    }
}
