/*
 * Returns the negation of the received Boolean, so true maps to false; a null input throws
 * NullPointerException on unboxing.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda72 implements Func1 {
    private static final BannerLambda72 instance = new BannerLambda72();

    private BannerLambda72() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return !(Boolean) obj;
    }
}
