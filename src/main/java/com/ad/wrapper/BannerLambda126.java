/*
 * Singleton Func1 that pairs an Activity with the fixed string Pause|Resume, producing an
 * android.util.Pair that has the activity first.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import rx.functions.Func1;

final class BannerLambda126 implements Func1 {
    private static final BannerLambda126 instance = new BannerLambda126();

    private BannerLambda126() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object activity) {
        return Pair.create((Activity) activity, "Pause|Resume");
    }
}
