/*
 * Forwards each received Boolean into Banner.promoAvailable through onNext; the cast rejects
 * non-Boolean values with ClassCastException.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda5 implements Action1 {
    private static final BannerLambda5 instance = new BannerLambda5();

    private BannerLambda5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.promoAvailable.onNext((Boolean) obj);
    }
}
