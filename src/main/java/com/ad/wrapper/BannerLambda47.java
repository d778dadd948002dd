/*
 * Ignores its input and returns the current value of Banner.bannerVisibleState, read anew on every
 * call so later changes are seen.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda47 implements Func1 {
    private static final BannerLambda47 instance = new BannerLambda47();

    private BannerLambda47() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.bannerVisibleState.getValue();
    }
}
