/*
 * Func1 fixed to one key at creation; each call returns the JSONArray under that key in its
 * JSONObject argument, or null if missing or not an array.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda90 implements Func1 {
    private final String value;

    private BannerLambda90(String string) {
        this.value = string;
    }

    public static Func1 lambdaFactory$(String string) {
        return new BannerLambda90(string);
    }

    @Override
    public Object call(Object object) {
        return ((JSONObject) object).optJSONArray(this.value);
    }
}
