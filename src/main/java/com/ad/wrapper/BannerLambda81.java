/*
 * Forwards each received String into Banner.sdk through onNext; this is the same field whose
 * current value BannerLambda40 reads with getValue.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda81 implements Action1 {
    private static final BannerLambda81 instance = new BannerLambda81();

    private BannerLambda81() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.sdk.onNext((String) obj);
    }
}
