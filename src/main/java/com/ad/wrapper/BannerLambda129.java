/*
 * Singleton Func1 that returns the value stored under the key view in the given Map, which is null
 * when that key is absent.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final class BannerLambda129 implements Func1 {
    private static final BannerLambda129 instance = new BannerLambda129();

    private BannerLambda129() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object map) {
        return ((Map) map).get("view");
    }
}
