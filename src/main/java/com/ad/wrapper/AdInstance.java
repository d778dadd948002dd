/*
 * Builds one shared ad controller from the first Activity it is given. Its constructor wires Rx
 * events to ad formats: the rewarded, interstitial and flex init events each start the matching
 * singleton, passing this instance. The disable_ad and enable_ad events store a flag in shared
 * preferences and republish ad_disabled or ad_enabled. At construction it reads that stored flag
 * once and publishes the current state. The remaining methods read project settings through
 * ProjectParser and fall back to fixed defaults when the config cannot be read or parsed.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.mirorix.ssdconfigsparser.ProjectParser;
import com.mirorix.utils.Logger;
import com.mirorix.utils.SharedPreferenceUtils;

import java.io.IOException;

import org.json.JSONException;

import rx.Observable;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public class AdInstance {
    private static final String TAG = "SSDLOG-Wrapper-adinstans";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile AdInstance instance;
    public Activity currentActivity;
    private static final String AD_PREFERENCE = "amad_storage";
    private static final String DISABLE_AD_KEY = "disable_ad";
    public InternetState internetState;

    public InternetState getInternetState()
    {
        return internetState;
    }

    /**
     * Only the first call's activity is used; later calls return the existing instance whatever
     * they pass. If construction throws, the error is rethrown as a RuntimeException and instance
     * stays null, so the next call tries again.
     */
    public static AdInstance getInstance(Activity activity) {
        if( instance == null){
            synchronized (AdInstance.class){
                if (instance == null) {
                    try {
                        instance = new AdInstance(activity);
                    }catch (Exception e) {
                        throw  new RuntimeException(e);
                    }
                }
            }
        }
        return instance;
    }

    private AdInstance(Activity activity) {
        currentActivity = activity;

        // подписываемся на показ рекламы
        Observable.merge(
                Rx.subscribe("rewarded_init"),
                Rx.subscribe("promo_rewarded_init"),
                Rx.subscribe("hard_rewarded_init")
        ).subscribe(
                stringObjectMap -> {
                    // Any of the three rewarded init events starts the same RewardedVideo
                    // singleton. Stream errors are rethrown as OnErrorNotImplementedException
                    // rather than dropped.
                    RewardedVideo.getInstance(this).start();
                },
                throwable-> {throw new OnErrorNotImplementedException(throwable);});

        this.internetState = new InternetState(activity);

        Rx.subscribe("interstitial_init").subscribe(
                stringObjectMap -> {
                    Interstitial.getInstance(this).start();
                },
                throwable -> {throw new OnErrorNotImplementedException(throwable);});

        Rx.subscribe("flex_init").subscribe(
                stringObjectMap -> {
                    FlexAd.getInstance(this).start();
                },
                throwable -> {throw new OnErrorNotImplementedException(throwable);});

        // проверяет включена или выключена реклама
        boolean isAdDisabled = SharedPreferenceUtils.getBoolean(activity, AD_PREFERENCE, DISABLE_AD_KEY);

        // The stored flag is read once and announced, so subscribers learn the starting state.
        // This happens after the init subscriptions above are in place.
        if (isAdDisabled) {
            Rx.publish("ad_disabled", "AdInstance");
            Logger.i(TAG, "Ads disabled");
        } else {
            Logger.i(TAG, "Ads not disabled");
            Rx.publish("ad_enabled", "AdInstance");
        }

        // слушает событие о выключении рекламы
        Rx.subscribe("disable_ad")
                .observeOn(Schedulers.io())
                .doOnNext(stringObjectMap -> changeStatusDisableAd(true))
                .subscribe(stringObjectMap -> {
                    // The preference write in doOnNext runs on an io thread before this publish,
                    // so the flag is already stored when ad_disabled goes out. The enable_ad chain
                    // below does the same with false.
                    Rx.publish("ad_disabled", "AdInstance");
                },
                throwable -> {throw new OnErrorNotImplementedException(throwable);});

        // слушает событие о включении рекламы
        Rx.subscribe("enable_ad")
                .observeOn(Schedulers.io())
                .doOnNext(stringObjectMap -> changeStatusDisableAd(false))
                .subscribe(stringObjectMap -> {
                            Rx.publish("ad_enabled", "AdInstance");},
                throwable -> {throw new OnErrorNotImplementedException(throwable);});
    }

    private void changeStatusDisableAd(boolean statusDisableAd) {
        // Writes through currentActivity as the context, which is the activity the instance was
        // first built with unless the public field was reassigned.
        SharedPreferenceUtils.putBoolean(currentActivity, AD_PREFERENCE, DISABLE_AD_KEY, statusDisableAd);
    }

    public boolean isDisableAutoInterstitial()
    {
        boolean disable;
        try {
            disable = ProjectParser.getInstance(currentActivity).getDisableAutoInterstitial();
        } catch (IOException | JSONException e) {
            Logger.e(TAG, e);
            // A config that cannot be loaded or parsed counts as auto interstitials not disabled.
            disable = false;
        }
        return disable;
    }

    /**
     * Returns false when the project config cannot be read or parsed. Here the error is printed to
     * the stack trace rather than logged through Logger.
     */
    public boolean enableCross()
    {
        boolean enableCross;
        try {
            enableCross = ProjectParser.getInstance(currentActivity).getCrossAd();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            enableCross = false;
        }

        return enableCross;
    }

    public String verticalBannerPosition()
    {
        String verticalPosition;
        try {
            verticalPosition = ProjectParser.getInstance(currentActivity).getVerticalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Fallback when the config fails: bottom vertically, paired with center horizontally
            // below.
            verticalPosition = "bottom";
        }

        return verticalPosition;
    }

    public String horizontalBannerPosition()
    {
        String horizontal;
        try {
            horizontal = ProjectParser.getInstance(currentActivity).getHorizontalBannerPosition();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Fallback horizontal position when the config cannot be read or parsed.
            horizontal = "center";
        }
        return horizontal;
    }
}
