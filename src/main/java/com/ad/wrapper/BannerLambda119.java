/*
 * Func1 bound to one JSONArray that maps an Integer index to the JSONObject stored there, or null
 * if the index is out of range or the entry is not an object.
 */
package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

final class BannerLambda119 implements Func1 {
    private final JSONArray array;

    private BannerLambda119(JSONArray array) {
        this.array = array;
    }

    public static Func1 lambdaFactory$(JSONArray array) {
        return new BannerLambda119(array);
    }

    @Override
    public Object call(Object index) {
        return this.array.optJSONObject((Integer) index);
    }
}
