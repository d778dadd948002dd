/*
 * Callable holding the Activity given to lambdaFactory$; call returns AdManager.readAmProjectFile
 * for it, letting its exceptions propagate, and each factory call makes a new instance.
 */
package com.ad.wrapper;

import android.app.Activity;

import java.util.concurrent.Callable;

final class AdManager$$Lambda$59 implements Callable {
    private final Activity arg$1;

    private AdManager$$Lambda$59(Activity activity) {
        this.arg$1 = activity;
    }

    public static Callable lambdaFactory$(Activity activity) {
        return new AdManager$$Lambda$59(activity);
    }

    @Override
    public Object call() throws Exception {
        return AdManager.readAmProjectFile(this.arg$1);
    }
}
