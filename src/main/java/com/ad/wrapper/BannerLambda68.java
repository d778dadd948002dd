/*
 * Maps each received Pair to the result of Banner.unlessExcluded for it; the pair is passed whole,
 * without taking it apart here.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda68 implements Func1 {
    private static final BannerLambda68 instance = new BannerLambda68();

    private BannerLambda68() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.unlessExcluded((Pair) obj);
    }
}
