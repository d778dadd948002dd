/*
 * Single shared Func1 that casts its argument to Map and returns whatever AdManager.nullMap
 * returns for it; lambdaFactory$ always gives the same instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class AdManager$$Lambda$34 implements Func1 {
    private static final AdManager$$Lambda$34 instance = new AdManager$$Lambda$34();

    private AdManager$$Lambda$34() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.nullMap((Map) obj);
    }
}
