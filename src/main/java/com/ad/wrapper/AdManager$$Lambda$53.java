/*
 * Single shared Func1 that casts its argument to Boolean and returns AdManager.isReadyFlag for it;
 * lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$53 implements Func1 {
    private static final AdManager$$Lambda$53 instance = new AdManager$$Lambda$53();

    private AdManager$$Lambda$53() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.isReadyFlag((Boolean) obj);
    }
}
