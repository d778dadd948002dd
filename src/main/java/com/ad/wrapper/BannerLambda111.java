/*
 * Singleton Action1 that passes each received Boolean to Rx.publish along with the strings
 * banner_visible and Banner and the key value.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda111 implements Action1 {
    private static final BannerLambda111 instance = new BannerLambda111();

    private BannerLambda111() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object visible) {
        Rx.publish("banner_visible", "Banner", "value", (Boolean) visible);
    }
}
