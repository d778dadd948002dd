/*
 * Passes each emitted pair to Analytic.publishSdkInfo. The action holds no state, so the factory
 * returns one shared instance each time.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import rx.functions.Action1;

final class AnalyticLambda5 implements Action1 {

    private static final AnalyticLambda5 instance = new AnalyticLambda5();

    private AnalyticLambda5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object pair) {
        Analytic.publishSdkInfo((Pair) pair);
    }
}
