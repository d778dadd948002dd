/*
 * Single shared Func1 that casts its argument to org.json JSONObject and returns
 * AdManager.readInterstitialDelay for it; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class AdManager$$Lambda$62 implements Func1 {
    private static final AdManager$$Lambda$62 instance = new AdManager$$Lambda$62();

    private AdManager$$Lambda$62() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.readInterstitialDelay((JSONObject) obj);
    }
}
