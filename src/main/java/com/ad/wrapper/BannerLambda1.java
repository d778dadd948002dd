/*
 * Singleton Func1 that casts its input to Boolean and returns it, so any non-Boolean input throws
 * ClassCastException.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda1 implements Func1 {
    private static final BannerLambda1 instance = new BannerLambda1();

    private BannerLambda1() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object run) {
        return (Boolean) run;
    }
}
