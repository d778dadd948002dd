/*
 * Runs Banner.calcBannerType with each received object cast to Activity; a non-Activity value
 * throws ClassCastException before the call.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda57 implements Action1 {
    private static final BannerLambda57 instance = new BannerLambda57();

    private BannerLambda57() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.calcBannerType((Activity) obj);
    }
}
