/*
 * Singleton Func1 that casts its input to String and maps it to a vertical position with
 * Substrate.VPosition.detectPosition, returning that result.
 */
package com.ad.wrapper;

import com.mirorix.utils.Substrate;

import rx.functions.Func1;

final class BannerLambda117 implements Func1 {
    private static final BannerLambda117 instance = new BannerLambda117();

    private BannerLambda117() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object position) {
        return Substrate.VPosition.detectPosition((String) position);
    }
}
