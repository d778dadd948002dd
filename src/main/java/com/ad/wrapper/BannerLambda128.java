/*
 * Singleton Action1 that takes the promo_id entry of a Map, casts it to String and emits it into
 * Banner.hardPromoBannerId. A missing key emits null.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerLambda128 implements Action1 {
    private static final BannerLambda128 instance = new BannerLambda128();

    private BannerLambda128() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object map) {
        Banner.hardPromoBannerId.onNext((String) ((Map) map).get("promo_id"));
    }
}
