/*
 * Casts each received object to Activity and passes it to Banner.makeUp; the shared instance from
 * lambdaFactory$ holds no state.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda60 implements Action1 {
    private static final BannerLambda60 instance = new BannerLambda60();

    private BannerLambda60() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.makeUp((Activity) obj);
    }
}
