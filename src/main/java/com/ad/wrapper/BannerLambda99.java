/*
 * Holds one shared Action1 that reads a Pair, storing first as Banner.hPosition and second as
 * Banner.vPosition after casting to Substrate.HPosition and Substrate.VPosition.
 */
package com.ad.wrapper;

import android.util.Pair;

import com.mirorix.utils.Substrate;

import rx.functions.Action1;

final class BannerLambda99 implements Action1 {
    private static final BannerLambda99 instance;

    static {
        instance = new BannerLambda99();
    }

    private BannerLambda99() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object object) {
        Banner.hPosition = (Substrate.HPosition) ((Pair) object).first;
        // Both fields are overwritten on each call, so the latest pair wins.
        Banner.vPosition = (Substrate.VPosition) ((Pair) object).second;
    }
}
