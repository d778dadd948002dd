/*
 * Single shared Func2 that casts its first argument to Map and its second to Boolean, then returns
 * whatever AdManager.hardInterstitialSelector returns for that pair.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func2;

final class AdManager$$Lambda$24 implements Func2 {
    private static final AdManager$$Lambda$24 instance = new AdManager$$Lambda$24();

    private AdManager$$Lambda$24() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return AdManager.hardInterstitialSelector((Map) obj, (Boolean) obj2);
    }
}
