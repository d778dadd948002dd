/*
 * Holds one shared Action1 whose call casts its argument to Throwable and throws it wrapped in
 * OnErrorNotImplementedException, so any error delivered to it leaves the subscriber.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class BannerLambda82 implements Action1 {
    private static final BannerLambda82 instance;

    static {
        instance = new BannerLambda82();
    }

    private BannerLambda82() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        throw new OnErrorNotImplementedException((Throwable) object);
    }
}
