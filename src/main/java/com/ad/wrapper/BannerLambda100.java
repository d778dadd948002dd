/*
 * Singleton Action1 for errors that rethrows the Throwable it receives, wrapped in RxJava's
 * OnErrorNotImplementedException, so the failure propagates instead of being dropped.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class BannerLambda100 implements Action1 {
    private static final BannerLambda100 instance = new BannerLambda100();

    private BannerLambda100() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        throw new OnErrorNotImplementedException((Throwable) throwable);
    }
}
