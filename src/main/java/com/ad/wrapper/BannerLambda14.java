/*
 * Singleton Action1 that calls Rx.publish with the received string, the tag Banner and the value
 * Banner.standardBanner holds at that moment.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda14 implements Action1 {
    private static final BannerLambda14 instance = new BannerLambda14();

    private BannerLambda14() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object s) {
        Rx.publish((String) s, "Banner", Banner.standardBanner.getValue());
    }
}
