package com.ad.wrapper;

import android.app.Activity;
import android.util.Pair;
import android.view.View;

import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

final /* synthetic */ class BannerLambda63 implements Func1 {
    private static final BannerLambda63 instance = new BannerLambda63();

    private BannerLambda63() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    public Object call(Object obj) {
        Activity activity = (Activity) obj;
        return Banner.onResume
                .takeUntil(Banner.onDestroy.filter(ad -> ad == activity))
                .filter(ar -> ar == activity)
                .groupBy(ar -> ar == Banner.substrate.getContext())
                .concatMap(booleanBooleanGroupedObservable -> !booleanBooleanGroupedObservable.getKey() ?
                        booleanBooleanGroupedObservable
                                .doOnNext(resume -> Banner.substrate.setVisibility(View.INVISIBLE)) :
                        booleanBooleanGroupedObservable
                )
                .take(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .map(activity1 -> Pair.create(activity1, "Pause|Resume"));
    }
}
