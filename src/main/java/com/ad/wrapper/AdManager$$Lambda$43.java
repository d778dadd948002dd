/*
 * Single shared Func3 that casts all three arguments to Boolean and returns
 * AdManager.updateReadyState applied to them in unchanged order; lambdaFactory$ returns one
 * instance.
 */
package com.ad.wrapper;

import rx.functions.Func3;

final class AdManager$$Lambda$43 implements Func3 {
    private static final AdManager$$Lambda$43 instance = new AdManager$$Lambda$43();

    private AdManager$$Lambda$43() {
    }

    public static Func3 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj, Object obj2, Object obj3) {
        return AdManager.updateReadyState((Boolean) obj, (Boolean) obj2, (Boolean) obj3);
    }
}
