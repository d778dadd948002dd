/*
 * Func1 that captures an Activity and treats an empty input string as missing: it returns the
 * asset config_scheme.txt read via AssetsUtils instead, while any non-empty string passes through
 * unchanged.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.mirorix.utils.AssetsUtils;

import rx.functions.Func1;

final class BannerLambda103 implements Func1 {
    private final Activity activity;

    private BannerLambda103(Activity activity) {
        this.activity = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new BannerLambda103(activity);
    }

    @Override
    public Object call(Object value) {
        return ((String) value).isEmpty() ? AssetsUtils.getAllFileData(activity, "config_scheme.txt") : value;
    }
}
