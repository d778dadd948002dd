/*
 * Holds one shared Action1 for a View: each call first pushes true into Banner.hasBannerSdk, then
 * passes the view to Banner.setView only when getParent() is null.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final class BannerLambda9 implements Action1 {
    private static final BannerLambda9 instance;

    static {
        instance = new BannerLambda9();
    }

    private BannerLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Banner.hasBannerSdk.onNext(true);
        if (((View) object).getParent() == null) {
            Banner.setView((View) object);
        }
    }
}
