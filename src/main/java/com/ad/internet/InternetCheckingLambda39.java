/*
 * Shared stateless action that calls stopRequest on the RequestHandler it receives, which ends
 * that handler's periodic polling and its pending listener notifications.
 */
package com.ad.internet;

import rx.functions.Action1;

final class InternetCheckingLambda39 implements Action1 {
    private static final InternetCheckingLambda39 instance = new InternetCheckingLambda39();

    private InternetCheckingLambda39() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ((RequestHandler) obj).stopRequest();
    }
}
