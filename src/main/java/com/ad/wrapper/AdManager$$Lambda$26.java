/*
 * Single shared Action1 that casts each received value to Throwable and forwards it to
 * AdManager.onHardInterstitialError; lambdaFactory$ hands out one instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$26 implements Action1 {
    private static final AdManager$$Lambda$26 instance = new AdManager$$Lambda$26();

    private AdManager$$Lambda$26() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onHardInterstitialError((Throwable) obj);
    }
}
