/*
 * Wraps any received Throwable in OnErrorNotImplementedException and throws it, so an error
 * delivered here comes out as an exception.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda53 implements Action1 {
    private static final BannerLambda53 instance = new BannerLambda53();

    private BannerLambda53() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
