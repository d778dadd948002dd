/*
 * A stateless Action1 that forwards each received value to Rx.publish under the "rewarded_ready"
 * key with RewardedVideo's TAG.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda6 implements Action1 {
    private static final RewardedVideoLambda6 instance = new RewardedVideoLambda6();

    private RewardedVideoLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // The value must be a Boolean or null; anything else throws ClassCastException here.
        Rx.publish("rewarded_ready", RewardedVideo.TAG, (Boolean) value);
    }
}
