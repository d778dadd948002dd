/*
 * Wraps the received Throwable in OnErrorNotImplementedException and throws it, so this error
 * handler always ends by raising an exception.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda70 implements Action1 {
    private static final BannerLambda70 instance = new BannerLambda70();

    private BannerLambda70() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
