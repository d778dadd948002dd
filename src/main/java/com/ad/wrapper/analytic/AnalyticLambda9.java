/*
 * Forwards an error to Analytic.publishAdError, casting the item to Throwable. The factory returns
 * the same stateless instance each time.
 */
package com.ad.wrapper.analytic;

import rx.functions.Action1;

final class AnalyticLambda9 implements Action1 {

    private static final AnalyticLambda9 instance = new AnalyticLambda9();

    private AnalyticLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object error) {
        Analytic.publishAdError((Throwable) error);
    }
}
