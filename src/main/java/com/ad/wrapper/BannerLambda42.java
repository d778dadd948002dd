/*
 * Rethrows any received Throwable wrapped in OnErrorNotImplementedException, so an error that
 * reaches this handler is raised again and not ignored.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda42 implements Action1 {
    private static final BannerLambda42 instance = new BannerLambda42();

    private BannerLambda42() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
