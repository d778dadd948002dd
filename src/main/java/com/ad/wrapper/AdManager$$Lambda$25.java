/*
 * Single shared Action1 that casts each value to Boolean and forwards it to
 * AdManager.setHardPromoAvailable; every lambdaFactory$ call returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$25 implements Action1 {
    private static final AdManager$$Lambda$25 instance = new AdManager$$Lambda$25();

    private AdManager$$Lambda$25() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.setHardPromoAvailable((Boolean) obj);
    }
}
