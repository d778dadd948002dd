/*
 * Singleton Action1 for errors that rethrows the Throwable it receives, wrapped in RxJava's
 * OnErrorNotImplementedException, so the failure propagates instead of being dropped.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class BannerLambda10 implements Action1 {
    private static final BannerLambda10 instance = new BannerLambda10();

    private BannerLambda10() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        throw new OnErrorNotImplementedException((Throwable) throwable);
    }
}
