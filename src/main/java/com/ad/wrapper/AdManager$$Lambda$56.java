/*
 * Single shared Action1 that casts each value to Throwable and passes it to AdManager.onShowError;
 * lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManager$$Lambda$56 implements Action1 {
    private static final AdManager$$Lambda$56 instance = new AdManager$$Lambda$56();

    private AdManager$$Lambda$56() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.onShowError((Throwable) obj);
    }
}
