/*
 * Singleton Action1 that casts each received value to String and pushes it into Banner.promo_id
 * through onNext.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda135 implements Action1 {
    private static final BannerLambda135 instance = new BannerLambda135();

    private BannerLambda135() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object s) {
        Banner.promo_id.onNext((String) s);
    }
}
