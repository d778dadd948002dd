/*
 * Holds one shared Action1 that ignores its argument and logs through Logger.d under Banner.TAG;
 * String.format has no format arguments here, so the text stays " unsubscribe".
 */
package com.ad.wrapper;

import com.mirorix.utils.Logger;

import rx.functions.Action1;

final class BannerLambda88 implements Action1 {
    private static final BannerLambda88 instance;

    static {
        instance = new BannerLambda88();
    }

    private BannerLambda88() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Logger.d(Banner.TAG, String.format(" unsubscribe"));
    }
}
