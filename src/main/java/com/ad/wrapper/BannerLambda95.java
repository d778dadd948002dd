/*
 * Holds one shared Func1 that returns the JSONObject stored under "banner_position" in its
 * JSONObject argument, or null when that key is missing or holds no object.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda95 implements Func1 {
    private static final BannerLambda95 instance;

    static {
        instance = new BannerLambda95();
    }

    private BannerLambda95() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return ((JSONObject) object).optJSONObject("banner_position");
    }
}
