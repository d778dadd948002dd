/*
 * Func1 holding an Activity that returns true only when the input is that same instance. The check
 * uses a reference comparison, not equals.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class BannerLambda123 implements Func1 {
    private final Activity activity;

    private BannerLambda123(Activity activity) {
        this.activity = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new BannerLambda123(activity);
    }

    @Override
    public Object call(Object activeActivity) {
        return activeActivity == this.activity;
    }
}
