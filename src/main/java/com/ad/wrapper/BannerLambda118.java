/*
 * Singleton Func2 that combines a horizontal and a vertical position into an android.util.Pair,
 * with the HPosition first and the VPosition second.
 */
package com.ad.wrapper;

import android.util.Pair;

import com.mirorix.utils.Substrate;

import rx.functions.Func2;

final class BannerLambda118 implements Func2 {
    private static final BannerLambda118 instance = new BannerLambda118();

    private BannerLambda118() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object h, Object v) {
        return Pair.create((Substrate.HPosition) h, (Substrate.VPosition) v);
    }
}
