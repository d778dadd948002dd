/*
 * Stateless RxJava Func1 that casts each value to Long and returns AdManager.incrementTimer's
 * result.
 */
package com.ad.wrapper;

import rx.functions.Func1;

final class AdManagerLambda71 implements Func1 {


    private AdManagerLambda71() {
    }

    private static final AdManagerLambda71 instance = new AdManagerLambda71();

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object value) {
        // Any value that is not a Long, an Integer included, throws ClassCastException at this
        // cast.
        return AdManager.incrementTimer((Long) value);
    }
}
