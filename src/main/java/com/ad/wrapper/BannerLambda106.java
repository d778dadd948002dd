package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

final class BannerLambda106 implements Callable {
    private final Activity activity;

    private BannerLambda106(Activity activity) {
        this.activity = activity;
    }

    public static Callable lambdaFactory$(Activity activity) {
        return new BannerLambda106(activity);
    }

    @Override
    public Object call() throws Exception {
        return Banner._lambda$setBannerVisibleFromAmProject$151(activity);
    }
}
