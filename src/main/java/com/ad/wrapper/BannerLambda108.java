/*
 * Singleton Func1 that casts its input to String and hands it to AdManager.jsonObservable,
 * returning whatever that call yields.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda108 implements Func1 {
    private static final BannerLambda108 instance = new BannerLambda108();

    private BannerLambda108() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object result) {
        return AdManager.jsonObservable((String) result);
    }
}
