/*
 * Casts each received object to Activity and passes it to Banner.setBannerVisibleFromAmProject,
 * keeping no state of its own between calls.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda56 implements Action1 {
    private static final BannerLambda56 instance = new BannerLambda56();

    private BannerLambda56() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.setBannerVisibleFromAmProject((Activity) obj);
    }
}
