/*
 * Singleton Action1 that casts each received value to Activity and passes it to Banner.makeUp; any
 * other type throws ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final class BannerLambda127 implements Action1 {
    private static final BannerLambda127 instance = new BannerLambda127();

    private BannerLambda127() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object activity) {
        Banner.makeUp((Activity) activity);
    }
}
