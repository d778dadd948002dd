/*
 * Wraps SessionManager.incSessionNumbers as a reusable RxJava Func1 held in one shared instance,
 * casting each item to an android Pair and returning that method's result.
 */
package com.ad.wrapper.analytic;

import android.util.Pair;

import rx.functions.Func1;

final class SessionManagerLambda32 implements Func1 {
    private static final SessionManagerLambda32 instance = new SessionManagerLambda32();
    
    private SessionManagerLambda32() {
    }
    
    public static Func1 lambdaFactory$() {
        return instance;
    }
    
    @Override public Object call(Object o) {
        return SessionManager.incSessionNumbers((Pair) o);
    }
}
