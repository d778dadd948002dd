/*
 * Builds an android.util.Pair from two inputs, casting the first to String and the second to a
 * string map. One shared instance serves every factory call.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import java.util.Map;

import rx.functions.Func2;

final class AnalyticLambda4 implements Func2 {

    private static final AnalyticLambda4 instance = new AnalyticLambda4();

    private AnalyticLambda4() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object name, Object map) {
        // Either cast throws ClassCastException if an input is of another type.
        return Pair.<String, Map<String, String>>create((String) name, (Map<String, String>) map);
    }
}
