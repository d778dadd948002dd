/*
 * Single shared Action1 that casts each received value to an rx Subscription and passes it to
 * AdManager.logUnsubscribe; lambdaFactory$ always returns the same instance.
 */
package com.ad.wrapper;

import rx.Subscription;
import rx.functions.Action1;

final class AdManager$$Lambda$58 implements Action1 {
    private static final AdManager$$Lambda$58 instance = new AdManager$$Lambda$58();

    private AdManager$$Lambda$58() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        AdManager.logUnsubscribe((Subscription) obj);
    }
}
