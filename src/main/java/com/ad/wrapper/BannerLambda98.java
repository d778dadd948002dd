/*
 * Holds one shared Action1 that forwards each Boolean it receives into Banner.internetAccess
 * through onNext; a non-Boolean argument fails the cast first.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class BannerLambda98 implements Action1 {
    private static final BannerLambda98 instance;

    static {
        instance = new BannerLambda98();
    }

    private BannerLambda98() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Banner.internetAccess.onNext((Boolean) object);
    }
}
