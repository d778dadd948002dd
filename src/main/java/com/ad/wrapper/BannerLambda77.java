/*
 * Throws OnErrorNotImplementedException built around the received Throwable, so any error that
 * arrives here is raised again at once.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda77 implements Action1 {
    private static final BannerLambda77 instance = new BannerLambda77();

    private BannerLambda77() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
