/*
 * Throws OnErrorNotImplementedException that wraps the received Throwable, so control never
 * returns normally from this error handler.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda6 implements Action1 {
    private static final BannerLambda6 instance = new BannerLambda6();

    private BannerLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
