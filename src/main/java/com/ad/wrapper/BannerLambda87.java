/*
 * Holds one shared Action1 that unsubscribes the Subscription it is given; any other argument type
 * fails the cast before anything is released.
 */
package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class BannerLambda87 implements Action1 {
    private static final BannerLambda87 instance;

    static {
        instance = new BannerLambda87();
    }

    private BannerLambda87() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        ((Subscription) object).unsubscribe();
    }
}
