package com.ad.internet;

import java.util.HashSet;

import rx.Observable;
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
        return Observable.from(new HashSet<>(InternetChecking.periodicSet))
            .filter(rh -> rh.getListener().equals(obj))
            .doOnNext(RequestHandler::stopRequest)
            .doOnNext(InternetChecking.periodicSet::remove)
            .map(rh -> rh);
    }
}
