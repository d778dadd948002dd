/*
 * Wraps SessionManager.firstLaunchOfDay as a reusable RxJava Func1 held in one shared instance,
 * casting each item to an android Pair and returning that method's result.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import rx.functions.Func1;

final class SessionManagerLambda31 implements Func1 {
    private static final SessionManagerLambda31 instance = new SessionManagerLambda31();
    
    private SessionManagerLambda31() {
    }
    
    public static Func1 lambdaFactory$() {
        return instance;
    }
    
    @Override public Object call(Object o) {
        return SessionManager.firstLaunchOfDay((Pair) o);
    }
}
