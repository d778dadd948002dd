/*
 * Hands a LinkedHashMap of default analytics to Analytic.publishAdResult, along with a name fixed
 * when the factory creates the action. Each factory call makes a new instance.
 */
package com.ad.wrapper.analytic;

import java.util.LinkedHashMap;

import rx.functions.Action1;

final class AnalyticLambda8 implements Action1 {

    private final String name;

    private AnalyticLambda8(String name) {
        this.name = name;
    }

    public static Action1 lambdaFactory$(String name) {
        return new AnalyticLambda8(name);
    }

    @Override
    public void call(Object defaultAnalytics) {
        Analytic.publishAdResult(name, (LinkedHashMap) defaultAnalytics);
    }
}
