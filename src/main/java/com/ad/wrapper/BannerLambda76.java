/*
 * Calls dismiss on Banner.popupWindow for each emission, whatever its value; popupWindow must be
 * non-null when this runs.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda76 implements Action1 {
    private static final BannerLambda76 instance = new BannerLambda76();

    private BannerLambda76() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.popupWindow.dismiss();
    }
}
