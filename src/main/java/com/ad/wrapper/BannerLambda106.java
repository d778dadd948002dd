/*
 * Callable that captures an Activity and, each time it is invoked, reads the whole asset file
 * am_project.txt through AssetsUtils.getAllFileData and returns that result.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.mirorix.utils.AssetsUtils;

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
        return AssetsUtils.getAllFileData(activity, "am_project.txt");
    }
}
