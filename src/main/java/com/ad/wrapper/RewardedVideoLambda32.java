/*
 * A stateless Action1 that ignores every value it receives; the factory always returns the one
 * shared instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda32 implements Action1 {
    private static final RewardedVideoLambda32 instance = new RewardedVideoLambda32();

    private RewardedVideoLambda32() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
    }
}
