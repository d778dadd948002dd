/*
 * Callable that keeps the String given to lambdaFactory$ and, when called, returns
 * AdManager.newJsonObject for it; exceptions from that call reach call's caller.
 */
package com.ad.wrapper;

import java.util.concurrent.Callable;

final class AdManager$$Lambda$63 implements Callable {
    private final String arg$1;

    private AdManager$$Lambda$63(String str) {
        this.arg$1 = str;
    }

    public static Callable lambdaFactory$(String str) {
        return new AdManager$$Lambda$63(str);
    }

    @Override
    public Object call() throws Exception {
        return AdManager.newJsonObject(this.arg$1);
    }
}
