/*
 * Action bound to a given Set that removes each RequestHandler it receives from it; the reference
 * itself is stored, so removals change the caller's set.
 */
package com.ad.internet;

import java.util.Set;

import rx.functions.Action1;

final class InternetCheckingLambda40 implements Action1 {
    private final Set handlers;

    private InternetCheckingLambda40(Set set) {
        this.handlers = set;
    }

    public static Action1 lambdaFactory$(Set set) {
        return new InternetCheckingLambda40(set);
    }

    @Override
    public void call(Object obj) {
        this.handlers.remove((RequestHandler) obj);
    }
}
