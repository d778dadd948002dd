/*
 * Single shared Func1 that casts its argument to Long and returns the result of
 * AdManager.isPastDelay for it; one instance serves all callers.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManager$$Lambda$27 implements Func1 {
    private static final AdManager$$Lambda$27 instance = new AdManager$$Lambda$27();

    private AdManager$$Lambda$27() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return AdManager.isPastDelay((Long) obj);
    }
}
