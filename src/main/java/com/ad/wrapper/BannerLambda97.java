package com.ad.wrapper;

import android.util.Pair;

import com.mirorix.utils.Substrate;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

final class BannerLambda97 implements Func1 {
    private static final BannerLambda97 instance;

    static {
        instance = new BannerLambda97();
    }

    private BannerLambda97() {
    }

    public static Func1 lambdaFactory$() {
        return instance;
    }

    @Override
    public Object call(Object object) {
        JSONObject bp = (JSONObject) object;
        return Observable.zip(Observable.just(bp.optString("x"))
                .filter(x -> x != null)
                .map(Substrate.HPosition::detectPosition),
                Observable.just(bp.optString("y"))
                        .filter(y -> y != null)
                        .map(Substrate.VPosition::detectPosition), Pair::create);
    }
}
