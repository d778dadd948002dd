package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda7 implements Action1 {
    private static final RewardedVideoLambda7 instance = new RewardedVideoLambda7();

    private RewardedVideoLambda7() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        RewardedVideo._lambda$new$6((Throwable) value);
    }
}
