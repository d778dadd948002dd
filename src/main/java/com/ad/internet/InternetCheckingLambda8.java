/*
 * Shared action whose call ignores its argument and does nothing, for places that need a callback
 * but no reaction.
 */
package com.ad.internet;

import rx.functions.Action1;

final class InternetCheckingLambda8 implements Action1 {
    private static final InternetCheckingLambda8 instance = new InternetCheckingLambda8();

    private InternetCheckingLambda8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
    }
}
