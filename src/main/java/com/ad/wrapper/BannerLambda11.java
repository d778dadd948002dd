/*
 * Singleton Action1 that casts each received value to Map and forwards it to
 * Banner.onSetParentView; an input that is not a Map throws ClassCastException.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

final class BannerLambda11 implements Action1 {
    private static final BannerLambda11 instance = new BannerLambda11();

    private BannerLambda11() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object map) {
        Banner.onSetParentView((Map) map);
    }
}
