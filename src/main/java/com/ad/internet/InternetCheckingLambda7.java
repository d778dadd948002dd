/*
 * Action bound to one InternetChecking instance that hands each InternetConnectionListener it
 * receives to that instance's stopInternetChecking; because it holds that instance, the factory
 * builds a new object on every call.
 */
package com.ad.internet;

import com.mirorix.events.InternetConnectionListener;

import rx.functions.Action1;

final class InternetCheckingLambda7 implements Action1 {
    private final InternetChecking checking;

    private InternetCheckingLambda7(InternetChecking internetChecking) {
        this.checking = internetChecking;
    }

    public static Action1 lambdaFactory$(InternetChecking internetChecking) {
        return new InternetCheckingLambda7(internetChecking);
    }

    @Override
    public void call(Object obj) {
        this.checking.stopInternetChecking((InternetConnectionListener) obj);
    }
}
