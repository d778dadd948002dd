/*
 * Singleton Func1 that ignores its input and always returns the fixed string show_promo_banner.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda137 implements Func1 {
    private static final BannerLambda137 instance = new BannerLambda137();

    private BannerLambda137() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        return "show_promo_banner";
    }
}
