/*
 * Single shared Action1 that casts each received value to Long and passes it to
 * AdManager.setTimer; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$38 implements Action1 {
    private static final AdManager$$Lambda$38 instance = new AdManager$$Lambda$38();

    private AdManager$$Lambda$38() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.setTimer((Long) obj);
    }
}
