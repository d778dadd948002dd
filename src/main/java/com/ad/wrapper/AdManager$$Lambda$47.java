/*
 * Single shared Func1 that casts its argument to Map and returns whatever AdManager.readyValue
 * returns for it; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class AdManager$$Lambda$47 implements Func1 {
    private static final AdManager$$Lambda$47 instance = new AdManager$$Lambda$47();

    private AdManager$$Lambda$47() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.readyValue((Map) obj);
    }
}
