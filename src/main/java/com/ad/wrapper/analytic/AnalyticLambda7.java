/*
 * Turns a LinkedHashMap of default analytics into the result of Analytic.publishAdFlow, passing
 * along an argument array captured at creation. Each factory call builds a new instance.
 */
package com.ad.wrapper.analytic;

import java.util.LinkedHashMap;

import rx.functions.Func1;

final class AnalyticLambda7 implements Func1 {

    private final Object[] args;

    private AnalyticLambda7(Object[] args) {
        this.args = args;
    }

    public static Func1 lambdaFactory$(Object[] args) {
        return new AnalyticLambda7(args);
    }

    @Override
    public Object call(Object defaultAnalytics) {
        return Analytic.publishAdFlow(args, (LinkedHashMap) defaultAnalytics);
    }
}
