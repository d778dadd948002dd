/*
 * Shared stateless function that takes an InternetConnectionListener and returns whatever
 * InternetChecking.stopPeriodicRequests yields for that listener; the single instance is reused
 * because it keeps no state.
 */
package com.ad.internet;

import com.mirorix.events.InternetConnectionListener;

import rx.functions.Func1;

final class InternetCheckingLambda35 implements Func1 {
    private static final InternetCheckingLambda35 instance = new InternetCheckingLambda35();

    private InternetCheckingLambda35() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        return InternetChecking.stopPeriodicRequests((InternetConnectionListener) obj);
    }
}
