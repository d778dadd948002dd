/*
 * Holds one shared Action1 that casts whatever it receives to Throwable and rethrows it inside
 * OnErrorNotImplementedException, so the error escapes instead of being absorbed.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class BannerLambda84 implements Action1 {
    private static final BannerLambda84 instance;

    static {
        instance = new BannerLambda84();
    }

    private BannerLambda84() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        throw new OnErrorNotImplementedException((Throwable) object);
    }
}
