/*
 * Ignores its input and passes Banner.BANNER_ENABLE, "Banner@OnCreate", "value" and the current
 * Banner.standardBanner value to Rx.publish, reading standardBanner on each call.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda55 implements Action1 {
    private static final BannerLambda55 instance = new BannerLambda55();

    private BannerLambda55() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Rx.publish(Banner.BANNER_ENABLE,
                "Banner@OnCreate",
                "value",
                Banner.standardBanner.getValue());
    }
}
