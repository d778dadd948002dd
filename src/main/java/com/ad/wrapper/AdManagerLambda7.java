/*
 * Stateless RxJava Func1 that casts each value to a raw Map and returns
 * AdManager.interstitialLoadedFlag's result.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class AdManagerLambda7 implements Func1 {


    private AdManagerLambda7() {
    }

    private static final AdManagerLambda7 instance = new AdManagerLambda7();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        // Because the Map is raw, its key and value types are not checked by this cast.
        return AdManager.interstitialLoadedFlag((Map) map);
    }
}
