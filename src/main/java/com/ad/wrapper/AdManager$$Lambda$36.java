/*
 * Single shared Action1 that casts each value to Throwable and passes it to
 * AdManager.onTimerResetError; lambdaFactory$ always gives the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$36 implements Action1 {
    private static final AdManager$$Lambda$36 instance = new AdManager$$Lambda$36();

    private AdManager$$Lambda$36() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onTimerResetError((Throwable) obj);
    }
}
