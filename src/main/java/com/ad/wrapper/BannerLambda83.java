/*
 * Holds one shared Action1 that passes its String argument to Rx.publish with the tag
 * "Banner@Fail"; a non-String argument fails the cast.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda83 implements Action1 {
    private static final BannerLambda83 instance;

    static {
        instance = new BannerLambda83();
    }

    private BannerLambda83() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Rx.publish((String) object, "Banner@Fail");
    }
}
