/*
 * Singleton Action1 that ignores the emitted value and writes the same fixed debug message to
 * Logger under Banner.TAG each time it is called.
 */
package com.ad.wrapper;

import com.mirorix.utils.Logger;

import rx.functions.Action1;

final class BannerLambda140 implements Action1 {
    private static final BannerLambda140 instance = new BannerLambda140();

    private BannerLambda140() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object aLong) {
        Logger.d(Banner.TAG, "15 sec waiting after load banner");
    }
}
