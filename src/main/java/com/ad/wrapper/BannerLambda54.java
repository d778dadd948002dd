/*
 * Casts each received object to Activity and runs Banner.calcBannerType on it; nothing is returned
 * or stored here.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda54 implements Action1 {
    private static final BannerLambda54 instance = new BannerLambda54();

    private BannerLambda54() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.calcBannerType((Activity) obj);
    }
}
