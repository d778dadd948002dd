/*
 * Forwards each received Boolean into Banner.hardPromoBannerAvailable through onNext; a
 * non-Boolean value throws ClassCastException.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda7 implements Action1 {
    private static final BannerLambda7 instance = new BannerLambda7();

    private BannerLambda7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.hardPromoBannerAvailable.onNext((Boolean) obj);
    }
}
