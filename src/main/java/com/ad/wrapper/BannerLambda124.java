/*
 * Singleton Func1 that returns true when the input is, by reference, the context held by
 * Banner.substrate at the moment of the call.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda124 implements Func1 {
    private static final BannerLambda124 instance = new BannerLambda124();

    private BannerLambda124() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object activity) {
        return activity == Banner.substrate.getContext();
    }
}
