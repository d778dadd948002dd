/*
 * Passes Banner.TAG and "Status isDisable " joined with the received value to Logger.d; a true
 * input gives "Status isDisable true".
 */
package com.ad.wrapper;

import com.mirorix.utils.Logger;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda80 implements Action1 {
    private static final BannerLambda80 instance = new BannerLambda80();

    private BannerLambda80() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Logger.d(Banner.TAG, "Status isDisable " + obj);
    }
}
