/*
 * Singleton Func1 that replaces the literal promo with the current value of Banner.promoBannerId
 * and passes any other value through. A null input throws.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda134 implements Func1 {
    private static final BannerLambda134 instance = new BannerLambda134();

    private BannerLambda134() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object s) {
        return s.equals("promo") ? Banner.promoBannerId.getValue() : s;
    }
}
