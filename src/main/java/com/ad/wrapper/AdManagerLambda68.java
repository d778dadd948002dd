/*
 * Stateless RxJava Func1 that casts each value to Boolean and returns
 * AdManager.passHardPromoAvailable's result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManagerLambda68 implements Func1 {


    private AdManagerLambda68() {
    }

    private static final AdManagerLambda68 instance = new AdManagerLambda68();

    public static Func1 lambdaFactory$() {
        // One shared instance serves every caller, since the class keeps no instance fields.
        return instance;
    }

    @Override
    public Object call(Object value) {
        return AdManager.passHardPromoAvailable((Boolean) value);
    }
}
