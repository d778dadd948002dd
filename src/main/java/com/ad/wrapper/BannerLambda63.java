/*
 * Maps each received Activity to whatever Banner.resumeAfterPause returns for it, so the result
 * type is decided by that method.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda63 implements Func1 {
    private static final BannerLambda63 instance = new BannerLambda63();

    private BannerLambda63() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.resumeAfterPause((Activity) obj);
    }
}
