/*
 * Shared, stateless error callback: the value passed in must be a Throwable, which is rethrown
 * inside an OnErrorNotImplementedException; any other type fails the cast instead.
 */
package com.ad.internet;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class InternetCheckingLambda37 implements Action1 {
    private static final InternetCheckingLambda37 instance = new InternetCheckingLambda37();

    private InternetCheckingLambda37() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
