/*
 * Shared stateless function returning the entry stored under the "map" key of the given Map, or
 * null when that key is absent.
 */
package com.ad.internet;

import java.util.Map;

import rx.functions.Func1;

final class InternetCheckingLambda5 implements Func1 {
    private static final InternetCheckingLambda5 instance = new InternetCheckingLambda5();

    private InternetCheckingLambda5() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ((Map) obj).get("map");
    }
}
