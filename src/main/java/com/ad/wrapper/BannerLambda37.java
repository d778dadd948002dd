/*
 * Forwards each received object, cast to View, into Banner.bannerView through onNext;
 * lambdaFactory$ always returns the one shared instance.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda37 implements Action1 {
    private static final BannerLambda37 instance = new BannerLambda37();

    private BannerLambda37() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.bannerView.onNext((View) obj);
    }
}
