/*
 * Discards its input and returns Banner.bannerVisibleState's current value, taken through getValue
 * each time this is called.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda51 implements Func1 {
    private static final BannerLambda51 instance = new BannerLambda51();

    private BannerLambda51() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return Banner.bannerVisibleState.getValue();
    }
}
