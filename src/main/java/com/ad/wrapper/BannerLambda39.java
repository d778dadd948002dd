/*
 * Hands each received object, cast to Activity, to Banner.onNewView; every lambdaFactory$ call
 * returns the same static instance, which holds no state.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda39 implements Action1 {
    private static final BannerLambda39 instance = new BannerLambda39();

    private BannerLambda39() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.onNewView((Activity) obj);
    }
}
