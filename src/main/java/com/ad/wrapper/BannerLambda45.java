/*
 * Turns any received Throwable into a thrown OnErrorNotImplementedException that wraps it, so this
 * error handler never returns normally.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda45 implements Action1 {
    private static final BannerLambda45 instance = new BannerLambda45();

    private BannerLambda45() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
