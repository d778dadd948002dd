/*
 * An Action1 whose factory builds a new instance per call, holding the given AdInstance; its call
 * ignores the value passed in.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda4 implements Action1 {
    private final AdInstance adInstance;

    private RewardedVideoLambda4(AdInstance adInstance) {
        this.adInstance = adInstance;
    }

    public static Action1 lambdaFactory$(AdInstance adInstance) {
        return new RewardedVideoLambda4(adInstance);
    }

    @Override
    public void call(Object value) {
    }
}
