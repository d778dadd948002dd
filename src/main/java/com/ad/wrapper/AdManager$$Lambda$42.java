/*
 * Single shared Func2 that casts both arguments to Boolean and returns
 * AdManager.anyInterstitialAvailable for them in the same order; one instance serves every caller.
 */
package com.ad.wrapper;

import rx.functions.Func2;

final class AdManager$$Lambda$42 implements Func2 {
    private static final AdManager$$Lambda$42 instance = new AdManager$$Lambda$42();

    private AdManager$$Lambda$42() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return AdManager.anyInterstitialAvailable((Boolean) obj, (Boolean) obj2);
    }
}
