/*
 * A stateless Action1 meant for error values: it rethrows each received Throwable wrapped in
 * OnErrorNotImplementedException.
 */
package com.ad.wrapper;

import rx.exceptions.OnErrorNotImplementedException;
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
        // A value that is not a Throwable fails the cast with ClassCastException instead of being
        // wrapped.
        throw new OnErrorNotImplementedException((Throwable) value);
    }
}
