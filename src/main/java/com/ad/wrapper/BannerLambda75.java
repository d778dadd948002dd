/*
 * Ignores its input and returns whether Banner.popupWindow is showing; popupWindow must be
 * non-null when this runs, or NullPointerException follows.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda75 implements Func1 {
    private static final BannerLambda75 instance = new BannerLambda75();

    private BannerLambda75() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.popupWindow.isShowing();
    }
}
