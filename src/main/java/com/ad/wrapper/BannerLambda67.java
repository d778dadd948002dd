/*
 * Takes the Activity from the first slot of a received Pair, such as those built by BannerLambda62
 * and BannerLambda65, and passes it to Banner.showPopupWindow.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda67 implements Action1 {
    private static final BannerLambda67 instance = new BannerLambda67();

    private BannerLambda67() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.showPopupWindow((Activity) ((Pair) obj).first);
    }
}
