/*
 * Passes "banner_shown" and the received String to Rx.publish, followed by "promo_id" and
 * "ad_type", each with the value its Banner field holds when this runs.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final /* synthetic */ class BannerLambda41 implements Action1 {
    private static final BannerLambda41 instance = new BannerLambda41();

    private BannerLambda41() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    public void call(Object obj) {
        Rx.publish("banner_shown", (String) obj,
                "promo_id", Banner.promo_id.getValue(),
                "ad_type", Banner.ad_type.getValue());
    }
}
