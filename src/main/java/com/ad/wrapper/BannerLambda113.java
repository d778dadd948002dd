/*
 * Callable that captures one string and, only when call() runs, builds a JSON object from it via
 * AdManager.newJsonObject, so that work is deferred until invocation.
 */
package com.ad.wrapper;

import java.util.concurrent.Callable;

final class BannerLambda113 implements Callable {
    private final String value;

    private BannerLambda113(String value) {
        this.value = value;
    }

    public static Callable lambdaFactory$(String value) {
        return new BannerLambda113(value);
    }

    @Override
    public Object call() throws Exception {
        return AdManager.newJsonObject(this.value);
    }
}
