/*
 * A stateless Action1 that ignores each value it gets; the factory always returns one shared
 * instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda8 implements Action1 {
    private static final RewardedVideoLambda8 instance = new RewardedVideoLambda8();

    private RewardedVideoLambda8() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
    }
}
