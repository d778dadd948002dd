/*
 * Singleton Action1 that casts each received value to String and pushes it into Banner.sdk through
 * onNext.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda132 implements Action1 {
    private static final BannerLambda132 instance = new BannerLambda132();

    private BannerLambda132() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object s) {
        Banner.sdk.onNext((String) s);
    }
}
