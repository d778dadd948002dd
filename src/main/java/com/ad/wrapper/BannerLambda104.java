/*
 * Singleton Func1 that casts its input to String and hands it to AdManager.jsonObservable,
 * returning whatever that call yields.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda104 implements Func1 {
    private static final BannerLambda104 instance = new BannerLambda104();

    private BannerLambda104() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object put) {
        return AdManager.jsonObservable((String) put);
    }
}
