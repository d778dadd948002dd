/*
 * Single shared Action1 that casts each received value to Throwable and passes it to
 * AdManager.onInterstitialReadyError; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$46 implements Action1 {
    private static final AdManager$$Lambda$46 instance = new AdManager$$Lambda$46();

    private AdManager$$Lambda$46() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onInterstitialReadyError((Throwable) obj);
    }
}
