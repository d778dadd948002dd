/*
 * Stateless RxJava Func1 that casts each value to a raw Map and returns
 * AdManager.interstitialShownFlag's result.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class AdManagerLambda8 implements Func1 {


    /**
     * Private, so the static instance below is the only one ever created.
     */
    private AdManagerLambda8() {
    }

    private static final AdManagerLambda8 instance = new AdManagerLambda8();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        return AdManager.interstitialShownFlag((Map) map);
    }
}
