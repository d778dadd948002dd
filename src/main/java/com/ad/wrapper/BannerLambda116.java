/*
 * Singleton Func1 predicate that is true for any non-null input, so a filter using it drops null
 * positions.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda116 implements Func1 {
    private static final BannerLambda116 instance = new BannerLambda116();

    private BannerLambda116() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object position) {
        return position != null;
    }
}
