/*
 * Stateless RxJava Action1 that passes each value, cast to Boolean, to
 * AdManager.publishShowHardInterstitial.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class AdManagerLambda69 implements Action1 {


    private AdManagerLambda69() {
    }

    private static final AdManagerLambda69 instance = new AdManagerLambda69();

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object value) {
            // A value that is not a Boolean throws ClassCastException here.
            AdManager.publishShowHardInterstitial((Boolean) value);
    }
}
