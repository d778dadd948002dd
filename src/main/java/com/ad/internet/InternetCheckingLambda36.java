/*
 * Stateless action, shared as one instance, that ignores its argument and only logs a debug
 * message under InternetChecking's tag saying a request is being stopped.
 */
package com.ad.internet;

import com.mirorix.utils.Logger;

import rx.functions.Action1;

final class InternetCheckingLambda36 implements Action1 {
    private static final InternetCheckingLambda36 instance = new InternetCheckingLambda36();

    private InternetCheckingLambda36() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        Logger.d(InternetChecking.TAG, "stop request");
    }
}
