/*
 * Keeps only the second of its two arguments, cast to Activity, and drops the first; the cast
 * fails for non-Activity values.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final /* synthetic */ class BannerLambda59 implements Func2 {
    private static final BannerLambda59 instance = new BannerLambda59();

    private BannerLambda59() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return (Activity) obj2;
    }
}
