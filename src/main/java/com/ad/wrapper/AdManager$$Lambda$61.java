/*
 * Single shared Func1 that casts its argument to String and returns AdManager.jsonObservable for
 * it; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$61 implements Func1 {
    private static final AdManager$$Lambda$61 instance = new AdManager$$Lambda$61();

    private AdManager$$Lambda$61() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.jsonObservable((String) obj);
    }
}
