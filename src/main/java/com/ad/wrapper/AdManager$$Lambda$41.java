/*
 * Single shared Action1 that casts each value to Throwable and passes it to
 * AdManager.onCommercialReadyError; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$41 implements Action1 {
    private static final AdManager$$Lambda$41 instance = new AdManager$$Lambda$41();

    private AdManager$$Lambda$41() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onCommercialReadyError((Throwable) obj);
    }
}
