/*
 * Single shared Action1 that casts each received value to Map and hands it to
 * AdManager.publishRestartTimer; lambdaFactory$ always returns this single instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class AdManager$$Lambda$32 implements Action1 {
    private static final AdManager$$Lambda$32 instance = new AdManager$$Lambda$32();

    private AdManager$$Lambda$32() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.publishRestartTimer((Map) obj);
    }
}
