/*
 * Stand-in ad network, for the tests and the example only: not a real ad service, it shows no ads.
 * Once the game's activity is created it announces interstitial, rewarded, banner and flex support,
 * then answers the SDK's requests the way a network does, a moment after each request: a load
 * with *_loaded (a banner is a plain View carrying RelativeLayout.LayoutParams), a show with
 * *_shown and then *_closed.
 */
package com.ad.stubnetwork;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.utils.Dips;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class StandInNetwork extends Wrapper {
    private static final String TAG = "StandInNetwork";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        answer("load_interstitial_network", "interstitial_loaded");
        answer("show_interstitial_network", "interstitial_shown", "interstitial_closed");
        answer("load_rewarded_network", "rewarded_loaded");
        answer("show_rewarded_network", "rewarded_shown", "rewarded_rewarded", "rewarded_closed");
        answer("load_flex_network", "flex_loaded");
        answer("show_flex_network", "flex_shown");
        answer("close_flex_network", "flex_close");
        later(Rx.subscribe("banner_load")).subscribe(request -> {
            View banner = new View(activity);
            banner.setLayoutParams(new RelativeLayout.LayoutParams(
                    Dips.dipsToIntPixels(320, activity), Dips.dipsToIntPixels(50, activity)));
            banner.setBackgroundColor(0xFF1565C0); // a plain blue banner, so that it shows
            Rx.publish("banner_loaded", TAG, banner);
        });
        // the network's own start-up takes a moment before it announces what it serves
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    Rx.publish("interstitial_init", TAG);
                    Rx.publish("rewarded_init", TAG);
                    Rx.publish("banner_init", TAG);
                    Rx.publish("flex_init", TAG);
                });
    }

    private static void answer(String request, String... replies) {
        later(Rx.subscribe(request)).subscribe(event -> {
            for (String reply : replies) {
                Rx.publish(reply, TAG);
            }
        });
    }

    private static <T> Observable<T> later(Observable<T> requests) {
        return requests.delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }
}
