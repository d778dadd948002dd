/*
 * Single shared Func1 that casts its argument to Boolean and returns whatever
 * AdManager.nextInterstitialSource gives for it; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$54 implements Func1 {
    private static final AdManager$$Lambda$54 instance = new AdManager$$Lambda$54();

    private AdManager$$Lambda$54() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.nextInterstitialSource((Boolean) obj);
    }
}
