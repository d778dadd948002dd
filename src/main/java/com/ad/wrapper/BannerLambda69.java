/*
 * Passes "show_banner" and "Banner@" joined with the Pair's second element to Rx.publish; a pair
 * tagged "Visible" yields "Banner@Visible".
 */
package com.ad.wrapper;

import android.util.Pair;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda69 implements Action1 {
    private static final BannerLambda69 instance = new BannerLambda69();

    private BannerLambda69() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Rx.publish("show_banner", "Banner@" + ((Pair) obj).second);
    }
}
