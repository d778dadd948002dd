/*
 * Combines two arguments by discarding the first and returning the second cast to Activity; a
 * non-Activity second argument throws ClassCastException.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func2;

final /* synthetic */ class BannerLambda38 implements Func2 {
    private static final BannerLambda38 instance = new BannerLambda38();

    private BannerLambda38() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj, Object obj2) {
        return (Activity) obj2;
    }
}
