/*
 * Shared stateless function returning the "listener" entry of the given Map, or null when absent;
 * callers receive it as a plain Object.
 */
package com.ad.internet;

import java.util.Map;

import rx.functions.Func1;

final class InternetCheckingLambda6 implements Func1 {
    private static final InternetCheckingLambda6 instance = new InternetCheckingLambda6();

    private InternetCheckingLambda6() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ((Map) obj).get("listener");
    }
}
