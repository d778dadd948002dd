package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda77 implements Action1 {
    private static final BannerLambda77 instance = new BannerLambda77();

    private BannerLambda77() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Banner._lambda$init$119((Throwable) obj);
    }
}
