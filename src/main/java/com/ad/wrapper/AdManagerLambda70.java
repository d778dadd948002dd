/*
 * Stateless RxJava Action1 that passes each value, cast to a raw Map, to
 * AdManager.publishShowInterstitial.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class AdManagerLambda70 implements Action1 {


    private AdManagerLambda70() {
    }

    private static final AdManagerLambda70 instance = new AdManagerLambda70();

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object map) {
            // Input that is not a Map throws ClassCastException here.
            AdManager.publishShowInterstitial((Map) map);
    }
}
