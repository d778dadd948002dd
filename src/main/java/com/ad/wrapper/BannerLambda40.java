/*
 * Ignores both arguments and returns whatever Banner.sdk holds at call time, read through getValue
 * on each call.
 */
package com.ad.wrapper;

import rx.functions.Func2;

final /* synthetic */ class BannerLambda40 implements Func2 {
    private static final BannerLambda40 instance = new BannerLambda40();

    private BannerLambda40() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return Banner.sdk.getValue();
    }
}
