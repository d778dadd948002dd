/*
 * Holds one shared Func1 that turns a JSONArray into an Observable of its entries read as
 * JSONObjects.
 */
package com.ad.wrapper;

import org.json.JSONArray;

import rx.Observable;
import rx.functions.Func1;

final class BannerLambda92 implements Func1 {
    private static final BannerLambda92 instance;

    static {
        instance = new BannerLambda92();
    }

    private BannerLambda92() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        JSONArray ja = (JSONArray) object;
        // For a length of 3, range(0, 3) emits 0, 1, 2, each mapped to its entry; entries that are
        // not objects map to null.
        return Observable.range(0, ja.length())
                .map(ja::optJSONObject);
    }
}
