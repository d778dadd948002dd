/*
 * Passes Banner.BANNER_LOAD, "Banner", "Activity" and the received object cast to Activity to
 * Rx.publish, in that order, on each call.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda52 implements Action1 {
    private static final BannerLambda52 instance = new BannerLambda52();

    private BannerLambda52() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Rx.publish(Banner.BANNER_LOAD, "Banner", "Activity", (Activity) obj);
    }
}
