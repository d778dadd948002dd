/*
 * Singleton Func1 that ignores its input and always returns Banner.BANNER_ENABLE, turning any
 * event into that value.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda12 implements Func1 {
    private static final BannerLambda12 instance = new BannerLambda12();

    private BannerLambda12() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object aVoid) {
        return Banner.BANNER_ENABLE;
    }
}
