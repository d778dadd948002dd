/*
 * Shared, stateless error callback: the value it receives must be a Throwable, which is rethrown
 * wrapped in an OnErrorNotImplementedException so the error is not silently lost.
 */
package com.ad.internet;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class InternetCheckingLambda9 implements Action1 {
    private static final InternetCheckingLambda9 instance = new InternetCheckingLambda9();

    private InternetCheckingLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
