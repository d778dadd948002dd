/*
 * Holds one shared Action1 that treats its argument as a Throwable and throws it wrapped in
 * OnErrorNotImplementedException; a non-Throwable argument fails with ClassCastException instead.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class BannerLambda86 implements Action1 {
    private static final BannerLambda86 instance;

    static {
        instance = new BannerLambda86();
    }

    private BannerLambda86() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        throw new OnErrorNotImplementedException((Throwable) object);
    }
}
