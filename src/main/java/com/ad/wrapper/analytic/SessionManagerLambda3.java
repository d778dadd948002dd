/*
 * Adapts SessionManager.writeJson to an RxJava Action1 through one shared stateless instance,
 * casting each incoming item to JSONObject before passing it on.
 */
package com.ad.wrapper.analytic;

import org.json.JSONObject;

import rx.functions.Action1;

final class SessionManagerLambda3 implements Action1 {
    private static final SessionManagerLambda3 instance = new SessionManagerLambda3();
    
    private SessionManagerLambda3() {
    }
    
    public static Action1 lambdaFactory$() {
        return instance;
    }
    
    @Override public void call(Object o) {
        SessionManager.writeJson((JSONObject) o);
    }
}
