/*
 * Func1 that holds one Pair and branches on a Boolean input. True emits that pair once. False
 * emits nothing, and when that empty stream completes, Rx.publish sends banner_visible with value
 * false, tagged Banner@ExcludedClass.
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final class BannerLambda120 implements Func1 {
    private final Pair pair;

    private BannerLambda120(Pair pair) {
        this.pair = pair;
    }

    public static Func1 lambdaFactory$(Pair pair) {
        return new BannerLambda120(pair);
    }

    @Override
    public Object call(Object run) {
        return (Boolean) run ?
                Observable.just(pair) :
                Observable.<Pair>empty()
                .doOnCompleted(
                        () -> Rx.publish("banner_visible", "Banner@ExcludedClass", "value", false)
                );
    }
}
