/*
 * Error callback held as one shared instance; it rethrows whatever Throwable it receives wrapped
 * in an OnErrorNotImplementedException, so a stream error surfaces instead of being dropped.
 */
package com.ad.internet;

import rx.exceptions.OnErrorNotImplementedException;
import rx.functions.Action1;

final class InternetCheckingLambda34 implements Action1 {
    private static final InternetCheckingLambda34 instance = new InternetCheckingLambda34();

    private InternetCheckingLambda34() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        throw new OnErrorNotImplementedException((Throwable) obj);
    }
}
