/*
 * Shared stateless function that casts its argument to RequestHandler and returns it unchanged;
 * any other type fails with ClassCastException.
 */
package com.ad.internet;

import rx.functions.Func1;

final class InternetCheckingLambda41 implements Func1 {
    private static final InternetCheckingLambda41 instance = new InternetCheckingLambda41();

    private InternetCheckingLambda41() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return (RequestHandler) obj;
    }
}
