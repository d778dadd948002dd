/*
 * Pairs the received Activity with the tag "OnAttached"; when such a pair reaches BannerLambda69,
 * that tag is sent on as "Banner@OnAttached".
 */
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda62 implements Func1 {
    private static final BannerLambda62 instance = new BannerLambda62();

    private BannerLambda62() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Pair.create((Activity) obj, "OnAttached");
    }
}
