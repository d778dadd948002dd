/*
 * Shared stateless predicate testing whether the "value" entry of the given Map equals the string
 * "stop"; the map must contain that key.
 */
package com.ad.internet;

import java.util.Map;

import rx.functions.Func1;

final class InternetCheckingLambda4 implements Func1 {
    private static final InternetCheckingLambda4 instance = new InternetCheckingLambda4();

    private InternetCheckingLambda4() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return ((Map) obj).get("value").equals("stop");
    }
}
