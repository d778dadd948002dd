/*
 * Rethrows the received Throwable inside OnErrorNotImplementedException; because the call always
 * throws, an error delivered here is never silently dropped.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda8 implements Action1 {
    private static final BannerLambda8 instance = new BannerLambda8();

    private BannerLambda8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
