/*
 * Ignores its input, pushes false into Banner.statusAdDisable, then makes Banner.substrate
 * visible; the null check skips that second step while no substrate exists.
 */
package com.ad.wrapper;

import android.view.View;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda78 implements Action1 {
    private static final BannerLambda78 instance = new BannerLambda78();

    private BannerLambda78() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.statusAdDisable.onNext(false);
        if (Banner.substrate != null) {
            Banner.substrate.setVisibility(View.VISIBLE);
        }
    }
}
