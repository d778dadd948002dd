/*
 * A stateless Action1 that discards whatever value it is given; the factory always hands out one
 * shared instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda34 implements Action1 {
    private static final RewardedVideoLambda34 instance = new RewardedVideoLambda34();

    private RewardedVideoLambda34() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
    }
}
