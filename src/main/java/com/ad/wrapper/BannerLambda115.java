/*
 * Singleton Func1 that casts its input to String and maps it to a horizontal position with
 * Substrate.HPosition.detectPosition, returning that result.
 */
package com.ad.wrapper;

import com.mirorix.utils.Substrate;

import rx.functions.Func1;

final class BannerLambda115 implements Func1 {
    private static final BannerLambda115 instance = new BannerLambda115();

    private BannerLambda115() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object position) {
        return Substrate.HPosition.detectPosition((String) position);
    }
}
