/*
 * Discards its input and returns null for every value, so each input maps to null.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda71 implements Func1 {
    private static final BannerLambda71 instance = new BannerLambda71();

    private BannerLambda71() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return null;
    }
}
