/*
 * Forwards an error to Analytic.sdkInfoError, casting the item to Throwable. The factory always
 * returns the same stateless instance.
 */
package com.ad.wrapper.analytic;

import rx.functions.Action1;

final class AnalyticLambda6 implements Action1 {

    private static final AnalyticLambda6 instance = new AnalyticLambda6();

    private AnalyticLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        Analytic.sdkInfoError((Throwable) error);
    }
}
