package com.ad.wrapper;

import org.json.JSONArray;

import rx.functions.Func1;

final class BannerLambda91 implements Func1 {
    private static final BannerLambda91 instance;

    static {
        instance = new BannerLambda91();
    }

    private BannerLambda91() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        return Banner._lambda$parseAdSdkConfig$133((JSONArray)object);
    }
}
