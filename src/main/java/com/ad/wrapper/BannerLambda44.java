/*
 * Stores each received Integer in the static Banner.refreshRate, which BannerLambda46 later reads
 * as its timer delay in milliseconds.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda44 implements Action1 {
    private static final BannerLambda44 instance = new BannerLambda44();

    private BannerLambda44() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner.refreshRate = (Integer) obj;
    }
}
