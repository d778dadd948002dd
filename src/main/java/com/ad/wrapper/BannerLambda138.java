/*
 * Singleton Func1 that ignores its input and always returns the fixed string
 * show_hard_promo_banner.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda138 implements Func1 {
    private static final BannerLambda138 instance = new BannerLambda138();

    private BannerLambda138() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        return "show_hard_promo_banner";
    }
}
