/*
 * Single shared Func1 that casts its argument to Boolean and returns AdManager.policyClosed for
 * it; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$52 implements Func1 {
    private static final AdManager$$Lambda$52 instance = new AdManager$$Lambda$52();

    private AdManager$$Lambda$52() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.policyClosed((Boolean) obj);
    }
}
