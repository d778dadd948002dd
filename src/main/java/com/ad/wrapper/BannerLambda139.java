/*
 * Singleton Func1 that ignores its input and always returns the fixed string show_banner.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda139 implements Func1 {
    private static final BannerLambda139 instance = new BannerLambda139();

    private BannerLambda139() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        return "show_banner";
    }
}
