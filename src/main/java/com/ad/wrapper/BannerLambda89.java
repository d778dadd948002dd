/*
 * Holds one shared Func1 that returns a boxed Boolean: true for any non-null argument, false for
 * null, without looking further at the value.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda89 implements Func1 {
    private static final BannerLambda89 instance;

    static {
        instance = new BannerLambda89();
    }

    private BannerLambda89() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return object != null;
    }
}
