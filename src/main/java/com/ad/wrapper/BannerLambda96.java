/*
 * Holds one shared Func1 whose result is a boxed Boolean: true for any non-null input, false only
 * for null.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda96 implements Func1 {
    private static final BannerLambda96 instance;

    static {
        instance = new BannerLambda96();
    }

    private BannerLambda96() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return object != null;
    }
}
