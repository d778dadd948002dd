/*
 * Casts its input to Boolean and returns it unchanged, so a non-Boolean input fails with
 * ClassCastException.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda4 implements Func1 {
    private static final BannerLambda4 instance = new BannerLambda4();

    private BannerLambda4() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return (Boolean) obj;
    }
}
