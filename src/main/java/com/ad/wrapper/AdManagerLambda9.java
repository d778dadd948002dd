/*
 * Stateless RxJava Func1 that casts each value to a raw Map and returns
 * AdManager.interstitialFailedFlag's result.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class AdManagerLambda9 implements Func1 {


    private AdManagerLambda9() {
    }

    private static final AdManagerLambda9 instance = new AdManagerLambda9();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        // Input that is not a Map throws ClassCastException here.
        return AdManager.interstitialFailedFlag((Map) map);
    }
}
