/*
 * Singleton Func1 that reads a boolean from a JSONObject under the key
 * Banner.DEFAULT_CLOSE_BUTTON_POSITION, returning Banner.REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION
 * when that key is absent or not a boolean.
 */
package com.ad.wrapper;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda105 implements Func1 {
    private static final BannerLambda105 instance = new BannerLambda105();

    private BannerLambda105() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object json) {
        return ((JSONObject) json).optBoolean(Banner.DEFAULT_CLOSE_BUTTON_POSITION, Banner.REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION);
    }
}
