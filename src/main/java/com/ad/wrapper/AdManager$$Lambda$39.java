/*
 * Single shared Action1 that casts each value to Throwable and passes it to
 * AdManager.onTimerError; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$39 implements Action1 {
    private static final AdManager$$Lambda$39 instance = new AdManager$$Lambda$39();

    private AdManager$$Lambda$39() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onTimerError((Throwable) obj);
    }
}
