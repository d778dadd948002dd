/*
 * Single shared Action1 that casts each received value to Map and passes it to
 * AdManager.resetTimerPassed; lambdaFactory$ always gives the same instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class AdManager$$Lambda$35 implements Action1 {
    private static final AdManager$$Lambda$35 instance = new AdManager$$Lambda$35();

    private AdManager$$Lambda$35() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.resetTimerPassed((Map) obj);
    }
}
