/*
 * Func1 that keeps the Activity passed to lambdaFactory$ and, for each String argument, returns
 * AdManager.readConfigIfEmpty(activity, string); each factory call makes a new instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import rx.functions.Func1;

final class AdManager$$Lambda$60 implements Func1 {
    private final Activity arg$1;

    private AdManager$$Lambda$60(Activity activity) {
        this.arg$1 = activity;
    }

    public static Func1 lambdaFactory$(Activity activity) {
        return new AdManager$$Lambda$60(activity);
    }

    @Override
    public Object call(Object obj) {
        return AdManager.readConfigIfEmpty(this.arg$1, (String) obj);
    }
}
