/*
 * Single shared Func1 that casts its argument to Object[] and returns AdManager.readyStateValue
 * for that array; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$44 implements Func1 {
    private static final AdManager$$Lambda$44 instance = new AdManager$$Lambda$44();

    private AdManager$$Lambda$44() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.readyStateValue((Object[]) obj);
    }
}
