/*
 * Extracts the entry stored under the key "value" from the received Map; for a map without that
 * key, the result is null.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda43 implements Func1 {
    private static final BannerLambda43 instance = new BannerLambda43();

    private BannerLambda43() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return ((Map) obj).get("value");
    }
}
