/*
 * Stateless RxJava Func1 that casts each value to Boolean and returns AdManager.passAvailable's
 * result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManagerLambda66 implements Func1 {


    private AdManagerLambda66() {
    }

    private static final AdManagerLambda66 instance = new AdManagerLambda66();

    public static Func1 lambdaFactory$() {
        // Every caller gets this one shared instance, which is enough because the class holds no
        // per-instance state.
        return instance;
    }

    @Override
    public Object call(Object value) {
        return AdManager.passAvailable((Boolean) value);
    }
}
