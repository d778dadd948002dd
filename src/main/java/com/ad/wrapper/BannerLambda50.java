/*
 * Returns its second argument cast to Activity and discards the first; a second argument of any
 * other type throws ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final /* synthetic */ class BannerLambda50 implements Func2 {
    private static final BannerLambda50 instance = new BannerLambda50();

    private BannerLambda50() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return (Activity) obj2;
    }
}
