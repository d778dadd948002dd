/*
 * Holds one shared Func1 that casts its argument to JSONObject and returns whatever
 * Banner.positionOf computes for it, leaving the position logic in Banner.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda97 implements Func1 {
    private static final BannerLambda97 instance;

    static {
        instance = new BannerLambda97();
    }

    private BannerLambda97() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return Banner.positionOf((JSONObject) object);
    }
}
