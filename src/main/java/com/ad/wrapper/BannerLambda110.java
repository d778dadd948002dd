/*
 * Singleton Func2 that computes first AND NOT last over two Booleans. For example, (true, false)
 * gives true and (true, true) gives false; a null argument fails on unboxing.
 */
package com.ad.wrapper;

import rx.functions.Func2;

final class BannerLambda110 implements Func2 {
    private static final BannerLambda110 instance = new BannerLambda110();

    private BannerLambda110() {
    }

    public static Func2 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object first, Object last) {
        return (Boolean) first & !(Boolean) last;
    }
}
