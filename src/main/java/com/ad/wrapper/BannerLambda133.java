/*
 * Singleton Func1 that replaces the literal inner with the current value of
 * Banner.hardPromoBannerId and passes any other value through. A null input throws.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda133 implements Func1 {
    private static final BannerLambda133 instance = new BannerLambda133();

    private BannerLambda133() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object s) {
        return s.equals("inner") ? Banner.hardPromoBannerId.getValue() : s;
    }
}
