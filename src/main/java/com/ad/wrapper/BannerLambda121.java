/*
 * Singleton Action0 that, each time it runs, calls Rx.publish with banner_visible, the tag
 * Banner@ExcludedClass, the key value and false.
 */
package com.ad.wrapper;

import rx.functions.Action0;

final class BannerLambda121 implements Action0 {
    private static final BannerLambda121 instance = new BannerLambda121();

    private BannerLambda121() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        Rx.publish("banner_visible", "Banner@ExcludedClass", "value", false);
    }
}
