/*
 * Single shared Action1 that casts each value to Throwable and hands it to
 * AdManager.onRestartTimerError; lambdaFactory$ always returns this single instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$33 implements Action1 {
    private static final AdManager$$Lambda$33 instance = new AdManager$$Lambda$33();

    private AdManager$$Lambda$33() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onRestartTimerError((Throwable) obj);
    }
}
