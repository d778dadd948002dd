/*
 * Holds one shared Action1 that ignores its argument and calls Rx.publish with "substrate_remove"
 * and "Banner", so every event produces the same call.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda85 implements Action1 {
    private static final BannerLambda85 instance;

    static {
        instance = new BannerLambda85();
    }

    private BannerLambda85() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Rx.publish("substrate_remove", "Banner");
    }
}
