/*
 * Raises the received Throwable again inside an OnErrorNotImplementedException, so an error that
 * reaches this handler is thrown and not quietly dropped.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda61 implements Action1 {
    private static final BannerLambda61 instance = new BannerLambda61();

    private BannerLambda61() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
