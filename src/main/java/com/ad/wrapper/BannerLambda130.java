/*
 * Singleton Action1 that takes the promo_id entry of a Map, casts it to String and emits it into
 * Banner.promoBannerId. A missing key emits null.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerLambda130 implements Action1 {
    private static final BannerLambda130 instance = new BannerLambda130();

    private BannerLambda130() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object map) {
        Banner.promoBannerId.onNext((String) ((Map) map).get("promo_id"));
    }
}
