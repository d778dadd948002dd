/*
 * Holds one shared Action1 that ignores its argument and calls Rx.publish with "banner_visible",
 * the tag "Banner@IncludedClass" and true.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda94 implements Action1 {
    private static final BannerLambda94 instance;

    static {
        instance = new BannerLambda94();
    }

    private BannerLambda94() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Rx.publish("banner_visible", "Banner@IncludedClass", true);
    }
}
