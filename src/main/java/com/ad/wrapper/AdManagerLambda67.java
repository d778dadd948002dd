/*
 * Stateless RxJava Action1 that hands each value, cast to Boolean, to
 * AdManager.publishShowPromoInterstitial and returns nothing.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManagerLambda67 implements Action1 {


    private AdManagerLambda67() {
    }

    private static final AdManagerLambda67 instance = new AdManagerLambda67();

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
            // Input that is not a Boolean throws ClassCastException before AdManager is reached.
            AdManager.publishShowPromoInterstitial((Boolean) value);
    }
}
