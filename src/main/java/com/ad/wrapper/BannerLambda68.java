package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;

import rx.Observable;
import rx.functions.Func1;

final /* synthetic */ class BannerLambda68 implements Func1 {
    private static final BannerLambda68 instance = new BannerLambda68();

    private BannerLambda68() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        Pair contextPair = (Pair) obj;
        return Banner.parseAdSdkConfig("excluded_classes", (Activity) contextPair.first)
                .isEmpty()
                .concatMap((isEmpty) ->
                    isEmpty ?
                    Observable.just(contextPair) :
                    Observable.<Pair>empty()
                    .doOnCompleted(
                            () -> Rx.publish("banner_visible", "Banner@ExcludedClass", "value", false)
                    )
                );
    }
}
