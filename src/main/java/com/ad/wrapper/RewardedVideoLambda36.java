/*
 * A stateless Action1 that triggers RewardedVideo.show() for each value it receives, whatever that
 * value is.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class RewardedVideoLambda36 implements Action1 {
    private static final RewardedVideoLambda36 instance = new RewardedVideoLambda36();

    private RewardedVideoLambda36() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
        // The received value is not used, so this runs for any emission, including null.
        RewardedVideo.show();
    }
}
