/*
 * Ignores its input and reports whether Banner.popupWindow currently holds a window, checked anew
 * at each call.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda74 implements Func1 {
    private static final BannerLambda74 instance = new BannerLambda74();

    private BannerLambda74() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.popupWindow != null;
    }
}
