/*
 * Returns the second of its two arguments cast to Activity and drops the first; a non-Activity
 * second argument throws ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final /* synthetic */ class BannerLambda64 implements Func2 {
    private static final BannerLambda64 instance = new BannerLambda64();

    private BannerLambda64() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return (Activity) obj2;
    }
}
