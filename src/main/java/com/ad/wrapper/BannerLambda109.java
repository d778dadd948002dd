/*
 * Singleton Func1 that reads the banner_visible flag from a JSONObject; optBoolean returns true
 * when the key is missing or its value is not a boolean.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda109 implements Func1 {
    private static final BannerLambda109 instance = new BannerLambda109();

    private BannerLambda109() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object param) {
        return ((JSONObject) param).optBoolean("banner_visible", true);
    }
}
