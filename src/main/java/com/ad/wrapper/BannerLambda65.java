/*
 * Pairs the received Activity with the tag "Visible", which BannerLambda69 turns into
 * "Banner@Visible" when such a pair reaches it.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda65 implements Func1 {
    private static final BannerLambda65 instance = new BannerLambda65();

    private BannerLambda65() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Pair.create((Activity) obj, "Visible");
    }
}
