/*
 * Singleton Func1 that discards its input and always returns null, whatever value arrives.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda141 implements Func1 {
    private static final BannerLambda141 instance = new BannerLambda141();

    private BannerLambda141() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object aBoolean) {
        return null;
    }
}
