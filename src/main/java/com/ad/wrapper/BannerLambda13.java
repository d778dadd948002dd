/*
 * Singleton Func1 that ignores its input and always returns Banner.BANNER_DISABLE, turning any
 * event into that value.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda13 implements Func1 {
    private static final BannerLambda13 instance = new BannerLambda13();

    private BannerLambda13() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object aVoid) {
        return Banner.BANNER_DISABLE;
    }
}
