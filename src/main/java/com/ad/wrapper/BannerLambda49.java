/*
 * Throws an OnErrorNotImplementedException that wraps the received Throwable; an argument that is
 * not a Throwable fails the cast with ClassCastException first.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final /* synthetic */ class BannerLambda49 implements Action1 {
    private static final BannerLambda49 instance = new BannerLambda49();

    private BannerLambda49() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
