/*
 * Func1 fixed to one Activity; each call returns a Boolean telling whether the JSONObject's "name"
 * equals that activity's fully qualified class name.
 */
package com.ad.wrapper;

import android.app.Activity;

import org.json.JSONObject;

import rx.functions.Func1;

final class BannerLambda93 implements Func1 {
    private final Activity activity;

    private BannerLambda93(Activity activity) {
        this.activity = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new BannerLambda93(activity);
    }

    @Override
    public Object call(Object object) {
        // optString yields an empty string for a missing key, and that never equals a class name,
        // so such objects give false.
        return ((JSONObject) object).optString("name") != null
                        && ((JSONObject) object).optString("name")
                        .equals(this.activity.getClass().getName());
    }
}
