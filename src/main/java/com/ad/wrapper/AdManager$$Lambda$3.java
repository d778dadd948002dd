/*
 * Single shared Func2 that casts its arguments to Map and Boolean, in that order, and returns
 * AdManager.hardRewardedSelector's result; swapped types throw ClassCastException.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func2;

final class AdManager$$Lambda$3 implements Func2 {
    private static final AdManager$$Lambda$3 instance = new AdManager$$Lambda$3();

    private AdManager$$Lambda$3() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2) {
        return AdManager.hardRewardedSelector((Map) obj, (Boolean) obj2);
    }
}
