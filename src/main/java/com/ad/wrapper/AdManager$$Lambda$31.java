/*
 * Single shared Action1 that casts each value to Throwable and hands it to
 * AdManager.onInterstitialAfterTimeError; lambdaFactory$ always returns this single instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$31 implements Action1 {
    private static final AdManager$$Lambda$31 instance = new AdManager$$Lambda$31();

    private AdManager$$Lambda$31() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onInterstitialAfterTimeError((Throwable) obj);
    }
}
