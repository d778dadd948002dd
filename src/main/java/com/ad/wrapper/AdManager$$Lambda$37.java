/*
 * Func1 that keeps the Observable passed to lambdaFactory$ in arg$1 and, for each Map argument,
 * returns AdManager.restartTimer(arg$1, map); every factory call builds a new instance.
 */
package com.ad.wrapper;

import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

final class AdManager$$Lambda$37 implements Func1 {
    private final Observable arg$1;

    private AdManager$$Lambda$37(Observable observable) {
        this.arg$1 = observable;
    }

    public static Func1 lambdaFactory$(Observable observable) {
        return new AdManager$$Lambda$37(observable);
    }

    @Override
    public Object call(Object obj) {
        return AdManager.restartTimer(this.arg$1, (Map) obj);
    }
}
