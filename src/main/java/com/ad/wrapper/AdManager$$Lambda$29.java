/*
 * Single shared Action1 that casts each value to Throwable and passes it to
 * AdManager.onTimerPassedError; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$29 implements Action1 {
    private static final AdManager$$Lambda$29 instance = new AdManager$$Lambda$29();

    private AdManager$$Lambda$29() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onTimerPassedError((Throwable) obj);
    }
}
