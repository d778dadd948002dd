/*
 * Predicate bound to one listener: given a RequestHandler, it returns whether that handler's
 * listener equals the captured one, so a stream of handlers can be narrowed to those belonging to
 * a single listener.
 */
package com.ad.internet;

import com.mirorix.events.InternetConnectionListener;

import rx.functions.Func1;

final class InternetCheckingLambda38 implements Func1 {
    private final InternetConnectionListener listener;

    private InternetCheckingLambda38(InternetConnectionListener internetConnectionListener) {
        this.listener = internetConnectionListener;
    }

    public static Func1 lambdaFactory$(InternetConnectionListener internetConnectionListener) {
        return new InternetCheckingLambda38(internetConnectionListener);
    }

    @Override
    public Object call(Object obj) {
        return ((RequestHandler) obj).getListener().equals(this.listener);
    }
}
