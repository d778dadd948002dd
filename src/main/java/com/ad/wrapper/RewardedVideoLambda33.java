/*
 * A stateless Func1 that returns its input cast to Boolean; the factory returns one shared
 * instance.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class RewardedVideoLambda33 implements Func1 {
    private static final RewardedVideoLambda33 instance = new RewardedVideoLambda33();

    private RewardedVideoLambda33() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // A non-Boolean input throws ClassCastException, while null passes through as null.
        return (Boolean) value;
    }
}
