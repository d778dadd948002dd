/*
 * Returns the value Banner.bannerVisibleState holds when called, ignoring the input, so each call
 * sees the latest state.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda66 implements Func1 {
    private static final BannerLambda66 instance = new BannerLambda66();

    private BannerLambda66() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.bannerVisibleState.getValue();
    }
}
