/*
 * Single shared Action1 that casts each value to Boolean and passes it to
 * AdManager.setHardRewardedAvailable; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$4 implements Action1 {
    private static final AdManager$$Lambda$4 instance = new AdManager$$Lambda$4();

    private AdManager$$Lambda$4() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.setHardRewardedAvailable((Boolean) obj);
    }
}
