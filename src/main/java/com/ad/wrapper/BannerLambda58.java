/*
 * Ignores the received value and calls Banner.onAdDisabled on every emission, whatever that value
 * is.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda58 implements Action1 {
    private static final BannerLambda58 instance = new BannerLambda58();

    private BannerLambda58() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.onAdDisabled();
    }
}
