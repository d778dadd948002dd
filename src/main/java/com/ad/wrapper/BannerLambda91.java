/*
 * Holds one shared Func1 giving Boolean true when its argument is non-null and false when it is
 * null.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class BannerLambda91 implements Func1 {
    private static final BannerLambda91 instance;

    static {
        instance = new BannerLambda91();
    }

    private BannerLambda91() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return object != null;
    }
}
