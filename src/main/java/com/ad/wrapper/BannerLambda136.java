/*
 * Singleton Func2 that keeps only its first argument, cast to View, and discards the second
 * argument entirely.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Func2;

final class BannerLambda136 implements Func2 {
    private static final BannerLambda136 instance = new BannerLambda136();

    private BannerLambda136() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object view, Object url) {
        return (View) view;
    }
}
