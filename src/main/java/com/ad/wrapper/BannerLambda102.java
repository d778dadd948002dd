package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

final class BannerLambda102 implements Callable {
    private final Activity activity;

    private BannerLambda102(Activity activity) {
        this.activity = activity;
    }

    public static Callable lambdaFactory$(Activity activity) {
        return new BannerLambda102(activity);
    }

    @Override
    public Object call() throws Exception {
        return Banner._lambda$getDefaultCrossPositionFromAmProject$146(activity);
    }
}
