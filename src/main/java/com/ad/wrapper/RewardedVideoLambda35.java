/*
 * A stateless Action1 that does nothing with its argument; every factory call returns the same
 * shared instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda35 implements Action1 {
    private static final RewardedVideoLambda35 instance = new RewardedVideoLambda35();

    private RewardedVideoLambda35() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
    }
}
