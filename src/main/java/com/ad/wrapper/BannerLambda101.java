/*
 * Shared click listener that ignores which view was clicked and delegates every click to
 * Banner.onCrossClicked, so one instance serves all views.
 */
package com.ad.wrapper;

import android.view.View;

final class BannerLambda101 implements View.OnClickListener {
    private static final BannerLambda101 instance = new BannerLambda101();

    private BannerLambda101() {
    }

    public static View.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        Banner.onCrossClicked();
    }
}
