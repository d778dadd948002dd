/*
 * Chooses between Banner.disableSubscribers for true and Banner.initSubscribers for false, based
 * on the received Boolean; a null input fails on unboxing.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda79 implements Action1 {
    private static final BannerLambda79 instance = new BannerLambda79();

    private BannerLambda79() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        if ((Boolean) obj) {
            Banner.disableSubscribers();
        } else {
            Banner.initSubscribers();
        }
    }
}
