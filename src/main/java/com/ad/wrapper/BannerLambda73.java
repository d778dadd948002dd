/*
 * Inverts the received Boolean, so false becomes true; a null input throws NullPointerException
 * when it is unboxed.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda73 implements Func1 {
    private static final BannerLambda73 instance = new BannerLambda73();

    private BannerLambda73() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        return !(Boolean) obj;
    }
}
