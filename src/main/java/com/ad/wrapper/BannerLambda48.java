/*
 * Ignores the received value and passes the fixed arguments "show_banner" and "Banner@Scheduled"
 * to Rx.publish each time it runs.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda48 implements Action1 {
    private static final BannerLambda48 instance = new BannerLambda48();

    private BannerLambda48() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Rx.publish("show_banner", "Banner@Scheduled");
    }
}
