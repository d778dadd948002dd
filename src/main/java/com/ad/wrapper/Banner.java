/*
 * Runs one process-wide ad banner slot, built from static state and RxJava 1 streams: the static
 * blocks and init() wire named streams from Rx.subscribe into BehaviorSubjects such as
 * bannerVisibleState, bannerView and statusAdDisable, and every outward signal goes through
 * Rx.publish. On the first activity_on_create, makeUp builds a Substrate container and a
 * close-cross ImageView; the container is placed in a PopupWindow when unity is true and in the
 * activity content otherwise. Each show_banner while visible becomes a banner_load request, and
 * the first loaded banner or promo view is paired with its publisher and placed by onNewView.
 * banner_shown is then passed to Rx.publish, and after refreshRate a new show_banner is issued.
 * setView, onNewView and addCrossBanner dereference substrate, bannerCross and the current
 * bannerView, so makeUp must have run first.
 */
package com.ad.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mirorix.events.Event;
import com.mirorix.utils.AssetsUtils;
import com.mirorix.utils.Dips;
import com.mirorix.utils.Logger;
import com.mirorix.utils.Substrate;
import com.mirorix.utils.Views;
import com.mirorix.utils.info.DeviceInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

/**
 * Holds only static members; every stream and subject here is shared by the whole process, and no
 * instance is ever created in this code.
 */
@SuppressWarnings({"unused"})
public class Banner {

    // Ten seconds, used in three places: the wait after banner_load before it counts as a failure,
    // the upper bound of the retry throttle, and the delay before falling back to show_banner when
    // no promo banner is available.
    private final static int ERROR_TIMEOUT = 10000;
    // Limit on the wait for the first ad_sdk_config_json value; if it is exceeded, adSdkConfigJson
    // stays null.
    private final static int TIMEOUT = 5000;
    // Also the length of the timer in init() that ends in substrate_remove when no banner or promo
    // init arrives in time.
    private final static int DEFAULT_REFRESH_RATE = 15000;
    private static int bannerWidthPixel = 0;
    private static int bannerHeightPixel = 0;
    // Replaced by set_banner_refresh_rate. The banner_shown timer reads it each time it starts, so
    // a new value applies from the next shown banner on. The retry throttle in init() reads it
    // once, when init() runs.
    static int refreshRate = DEFAULT_REFRESH_RATE;

    private static final String BANNER_RELOAD = "banner_reload";
    public static final String BANNER_GET = "banner_get";
    public static final String BANNER_DISABLE = "banner_disable";
    public static final String BANNER_ENABLE = "banner_enable";
    private static final String SET_PARENT_VIEW = "set_parent_view";
    public static final String BANNER_LOAD = "banner_load";

    // true keeps the cross over the banner's corner, on a container half a cross taller; false
    // puts the cross beside the banner at the same height. The value actually used is read from
    // default_close_button_position on the first onCreate.
    final static boolean REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION = true;
    private static boolean closeButtonPosition = REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION;

    static Substrate substrate;

    // Set by makeUp through getBannerPosition and null until then; the gravity switches and
    // setImgParams dereference them, so a null value throws.
    static Substrate.HPosition hPosition;
    static Substrate.VPosition vPosition;

    // Turns true on the first banner_get, which ends the promo-banner fallback set up in init().
    static BehaviorSubject<Boolean> hasBannerSdk = BehaviorSubject.create(false);
    // Created in makeUp only while unity is true; showPopupWindow tests unity before it touches
    // the window.
    static PopupWindow popupWindow;
    // Starts with null. The visibility stream in init() skips this seed value with skip(1) and
    // acts only once a real view has been stored.
    static BehaviorSubject<View> bannerView = BehaviorSubject.create((View)null);

    static final String TAG = "Banner";
    // Seeded true, then replaced once by whether project_type in the first app_json equals
    // "unity".
    private static BehaviorSubject<Boolean> unity = BehaviorSubject.create(true);
    private static AdInstance adInstance;
    // Stays null until the config arrives, or for good after a timeout; while null,
    // parseAdSdkConfig emits nothing, so class-based inclusion and exclusion have no effect.
    private static BehaviorSubject<JSONObject> adSdkConfigJson = BehaviorSubject.create((JSONObject) null);
    // true selects the small format (320x50 dp); calcBannerType clears it only for tablets wide
    // enough for 728x90. makeUp uses it to choose a 50 or 90 dp base when it sizes the cross.
    static BehaviorSubject<Boolean> standardBanner = BehaviorSubject.create(true);

    private static ImageView bannerCross;
    private static RelativeLayout imageViewRL;

    public static final String ENABLE_CROSS = "enable_cross";
    static final String DEFAULT_CLOSE_BUTTON_POSITION = "default_close_button_position";

    // Becomes true only when ENABLE_CROSS arrives while adInstance.enableCross() holds;
    // addCrossBanner checks it to decide whether to wait.
    private static BehaviorSubject<Boolean> enableCross =
            BehaviorSubject.create(false);

    // Emits true for each ENABLE_CROSS signal; addCrossBanner takes only the first one after each
    // call.
    private static Observable<Boolean> enableCrossObservable =
            Rx.subscribe(ENABLE_CROSS)
            .map(o -> true);

    // Holds the pending deferred cross add; addCrossBanner unsubscribes it before replacing it, so
    // only one deferred add can be waiting at a time.
    private static Subscription subscriptionEnableCross =
            Rx.subscribe(ENABLE_CROSS)
            .map(o -> true)
            .subscribe();

    // Assigned in init() and subscribed only in initSubscribers, so they are null before init().
    private static Observable<String> bnnerLoadObser;
    private static Observable<String> loadedSdk;
    private static Observable<Long> timerRemoveSubstrate;
    private static Observable<View> views;
    private static Observable<Activity> newView;

    // Created without a seed value, so they emit nothing to subscribers until the first matching
    // signal arrives.
    private static BehaviorSubject<Boolean> bannerInit = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> promoBannerInit = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> hardPromoBannerInit = BehaviorSubject.create();

    static {
        // Copies the init signals into subjects that init() later uses as stop conditions;
        // banner_init always stores true, while the promo signals carry their own Boolean.
        Rx.subscribe("banner_init")
                .doOnNext(aBoolean -> bannerInit.onNext(true))
                .subscribe(Void -> Logger.d(TAG, ""));

        Rx.subscribe("promo_banner_init", Boolean.class)
                .doOnNext(promoBannerInit::onNext)
                .subscribe(Void -> Logger.d(TAG, ""));

        Rx.subscribe("hard_promo_banner_init", Boolean.class)
                .doOnNext(hardPromoBannerInit::onNext)
                .subscribe(Void -> Logger.d(TAG, ""));

        // Only the first app_json counts. A missing project_type gives "" through optString, so
        // unity becomes false.
        Rx.subscribe("app_json", JSONObject.class)
                .take(1)
                .map(appJson -> appJson.optString("project_type"))
                .map(projectType -> projectType.equals("unity"))
                .subscribe(unity::onNext, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });


        // If no config arrives within TIMEOUT, the error handler only logs a warning and
        // adSdkConfigJson keeps its null seed.
        Rx.subscribe("ad_sdk_config_json", JSONObject.class)
                .take(1)
                .timeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribe(adSdkConfigJson::onNext,
                        throwable -> {
                            Logger.w("Rx", "Banner: ad_sdk_config.txt not found");
                        });

        // Only the first ENABLE_CROSS is examined. adInstance is read inside the filter, so it
        // must already have been set by makeUp when that signal arrives.
        Rx.subscribe(ENABLE_CROSS)
                .take(1)
                .filter(ob -> adInstance.enableCross())
                .subscribe(map -> {
                    enableCross.onNext(true);
                });

        // The cross container is rebuilt for the activity held in adInstance, but only once
        // imageViewRL exists, that is, after the first addCrossBanner.
        Rx.subscribe("on_configuration_changed", Configuration.class)
                .subscribe(
                        config -> {
                            if (imageViewRL != null){
                                addCrossBanner(adInstance.currentActivity);
                            }
                        },
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        }
                );
    }

    // Detaches the previous cross container, rebuilds it sized against the current banner, and
    // adds it to the substrate at the banner's own horizontal and vertical position, so both share
    // the same anchor.
    private static void addCrossBanner(Context ctx) {

        Views.removeFromParent(imageViewRL);

        setImgParams(ctx);

        // with the cross enabled remotely, wait for the enable_cross event before showing it
        if (adInstance.enableCross() && !enableCross.getValue()) {
            // Drops any earlier waiter first; without this, repeated calls before ENABLE_CROSS
            // would each add the container once the signal fired.
            subscriptionEnableCross.unsubscribe();
            subscriptionEnableCross = enableCrossObservable
                    .take(1)
                    .filter(aBoolean -> aBoolean)
                    .subscribe(
                            aBoolean -> {
                                substrate.addView(imageViewRL, hPosition, vPosition);
                            }
                    );
        } else {
            substrate.addView(imageViewRL, hPosition, vPosition);
        }
    }

    // The cross is a square with sides 3/7 of the banner height, using integer division: a 150 px
    // banner gives 150*3/7 = 64 px. The default rlWidth is banner width plus one cross; in the
    // centered cases it is banner plus two crosses, so a 480 px banner becomes 480 + 128 = 608.
    private static void setImgParams(Context ctx) {

        // Requires bannerView to hold a view whose layout params are RelativeLayout.LayoutParams;
        // otherwise the cast or the null value throws here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bannerView.getValue().getLayoutParams();

        // The position enums are compared through their toString against lowercase names. A
        // combination that matches no branch leaves lp without rules, which RelativeLayout places
        // at the top left.
        String vpos = vPosition.toString();
        String hpos = hPosition.toString();

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutParams.height * 3 / 7,
                layoutParams.height * 3 / 7);

        int rlWidth = layoutParams.width + lp.width;

        // The cross goes on the edge facing away from the screen edge: top banners get it at the
        // container bottom and bottom banners at the top, while left or centered banners get it on
        // the right and right banners on the left.
        if (vpos.equals("top") && hpos.equals("center")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlWidth = layoutParams.width + lp.width * 2;
        } else if (vpos.equals("bottom") && hpos.equals("center")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlWidth = layoutParams.width + lp.width * 2;
        } else if (vpos.equals("center") && hpos.equals("center")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rlWidth = layoutParams.width + lp.width * 2;
        } else if (vpos.equals("top") && hpos.equals("left")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (vpos.equals("bottom") && hpos.equals("left")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (vpos.equals("center") && hpos.equals("left")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (vpos.equals("top") && hpos.equals("right")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (vpos.equals("bottom") && hpos.equals("right")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (vpos.equals("center") && hpos.equals("right")) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        bannerCross.setLayoutParams(lp);
        // The cross has to leave its old container before it is added to the new one, because
        // Android refuses to add a view that still has a parent.
        if (imageViewRL != null) {
            imageViewRL.removeView(bannerCross);
        }

        imageViewRL = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams rlp;

        int imageVisibility = View.VISIBLE;
        // Corner placement: the container is one cross wider and half a cross taller than the
        // banner. For 480x150 with a 64 px cross this gives 544x182. A MATCH_PARENT width is kept
        // as it is, since adding pixels to that constant would produce a fixed, wrong width.
        if (closeButtonPosition) {
             if(layoutParams.width != RelativeLayout.LayoutParams.MATCH_PARENT){
                 rlp = new RelativeLayout.LayoutParams(layoutParams.width + lp.width, layoutParams.height +
                         lp.height / 2);
             } else {
                 rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, layoutParams.height +
                         lp.height / 2);
             }
        } else {

            // Side placement keeps the banner height. If the widened container would reach the
            // full screen width, the cross is made INVISIBLE rather than pushed off screen.
            rlp = new RelativeLayout.LayoutParams(rlWidth, layoutParams.height);

            if (rlWidth >= DeviceInfo.getScreenWidth(ctx)) {
                imageVisibility = View.INVISIBLE;
            }
        }
        bannerCross.setVisibility(imageVisibility);
        imageViewRL.setLayoutParams(rlp);
        imageViewRL.addView(bannerCross);
    }

    // Both ad_disabled and substrate_remove lead to onAdDisabled through the subscription in
    // init().
    private static Observable<Map<String, Object>>bannerAdDisabled = Observable.merge(
            Rx.subscribe("ad_disabled").share(),
            Rx.subscribe("substrate_remove"));

    // share() lets every subscriber in init() use one upstream subscription per lifecycle stream;
    // onDestroy is not shared, so each use of it subscribes separately.
    private static Observable<Activity> onCreate = Rx.subscribeToLifecycle("activity_on_create").share();
    static Observable<Activity> onResume = Rx.subscribeToLifecycle("activity_on_resume").share();
    private static Observable<Activity> onAttachedToWindow = Rx.subscribeToLifecycle("activity_on_attached_to_window").share();
    static Observable<Activity> onPause = Rx.subscribeToLifecycle("activity_on_pause").share();
    static Observable<Activity> onDestroy = Rx.subscribeToLifecycle("activity_on_destroy");
    private static Observable<Map<String, Object>> bannerShown = Rx.subscribe("banner_shown").share();

    private static Observable<Map<String, Object>> showBanner = Rx.subscribe("show_banner").share();
    private static Observable<View> bannerLoaded = Rx.subscribe("banner_loaded", View.class).share();
    private static Observable<Map> promoBannerLoaded = Rx.subscribe("promo_banner_loaded", Map.class).share();
    // Holds the promo_id of the last loaded promo view; the views pipeline uses it in place of the
    // generic publisher name.
    static BehaviorSubject<String> promoBannerId = BehaviorSubject.create("");
    private static Observable<Map> hardPromoBannerLoaded = Rx.subscribe("hard_promo_banner_loaded", Map.class).share();
    static BehaviorSubject<String> hardPromoBannerId = BehaviorSubject.create("");
    // Follows the most recent created or resumed activity.
    private static BehaviorSubject<Activity> lastActivity = BehaviorSubject.create();

    static {
        Observable.merge(onCreate, onResume).subscribe(lastActivity::onNext);
    }

    // Publisher names for the three loaded streams; the views pipeline takes the first one after
    // each show_banner.
    private static Observable<String> bannerPublisher =
            Observable.merge(
                Rx.subscribePublisher("banner_loaded"),
                    Rx.subscribePublisher("hard_promo_banner_loaded"),
                    Rx.subscribePublisher("promo_banner_loaded")
            )
            .share();


    private static Observable<View> bannerGet =
            Rx.subscribe(BANNER_GET, View.class);
    private static Observable<Map> setParentView = Rx.subscribe(SET_PARENT_VIEW, Map.class);
    private static Observable<Boolean> bannerVisible = Rx.subscribe("banner_visible", Boolean.class);
    // Derived in init() as internet && banner_visible && !disabled, and forced false directly by
    // onAdDisabled; most filters here read its current value rather than subscribing to it.
    static BehaviorSubject<Boolean> bannerVisibleState = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> internetAccess = BehaviorSubject.create(false);

    // Emits once for each false-to-true change: each false value starts, through switchMap, a wait
    // for the next true. Because the subject replays its current value, the initial false arms it
    // at once.
    private static Observable<Void> bannerSwitchedToVisible = bannerVisibleState
            .filter(visible -> !visible)
            .switchMap(visible -> bannerVisibleState
                    .filter(aBoolean -> aBoolean)
                    .map(aBoolean -> (Void) null)
                    .take(1));

    // The mirror image: each true starts a wait for the next false, so the stream emits once per
    // true-to-false change.
    private static Observable<Void> bannerSwitchedToInvisible = bannerVisibleState
            .filter(visible -> visible)
            .switchMap(visible -> bannerVisibleState
                    .filter(aBoolean -> !aBoolean)
                    .map(aBoolean -> (Void) null)
                    .take(1));

    // Has no seed, so the combineLatest in init() and the take(1) in setBannerVisibleFromAmProject
    // both wait until ad_enabled or onAdDisabled first sets it.
    static BehaviorSubject<Boolean> statusAdDisable = BehaviorSubject.create();

    static BehaviorSubject<Boolean> promoAvailable = BehaviorSubject.create(false);
    static BehaviorSubject<Boolean> hardPromoBannerAvailable = BehaviorSubject.create(false);
    static BehaviorSubject<String> sdk = BehaviorSubject.create((String)null);

    static BehaviorSubject<String> promo_id = BehaviorSubject.create("");

    static BehaviorSubject<String> ad_type = BehaviorSubject.create("banner");

    // Subscriptions started by initSubscribers; disableSubscribers unsubscribes and clears them,
    // so each enable and disable pair starts and stops one set.
    private static List<Subscription> listSubscription = new ArrayList<>();

    // BOTTOM unless vPosition is TOP or CENTER. A null vPosition throws here, because a switch on
    // a null enum throws NullPointerException.
    private static int gravityVertical() {
        int gravity = Gravity.BOTTOM;

        switch (vPosition) {
            case TOP:
                gravity = Gravity.TOP;
                break;
            case CENTER:
                gravity = Gravity.CENTER;
                break;
        }

        return gravity;
    }

    @SuppressLint("RtlHardcoded")
    private static int gravityHorizontal() {
        int gravity = Gravity.BOTTOM;

        switch (hPosition) {
            case LEFT:
                gravity = Gravity.LEFT;
                break;
            case CENTER:
                gravity = Gravity.CENTER;
                break;
            case RIGHT:
                gravity = Gravity.RIGHT;
                break;
        }

        return gravity;
    }

    // Wires all the runtime streams. Call it once: each call adds another full set of
    // subscriptions.
    static void init() {
        // Cold timer, so each subscription in initSubscribers starts its own 15 s count. It is
        // cancelled by the first banner_init, banner_get, or true promo or hard-promo init;
        // otherwise substrate_remove follows, and that leads to onAdDisabled.
        timerRemoveSubstrate = Observable.timer(DEFAULT_REFRESH_RATE, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(
                        Observable.merge(bannerInit,
                                bannerGet,
                                promoBannerInit.filter(b -> b),
                                hardPromoBannerInit.filter(b -> b))
                                .take(1));

        Rx.subscribe("promo_banner_available", Boolean.class)
                .subscribe(promoAvailable::onNext, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        Rx.subscribe("hard_promo_banner_available", Boolean.class)
                .subscribe(hardPromoBannerAvailable::onNext, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // The first banner_get marks a banner SDK as present. The view is placed only when it has
        // no parent yet, and setView needs substrate to exist already.
        bannerGet.take(1)
                .subscribe(view -> {
                    hasBannerSdk.onNext(true);
                    if (view.getParent() == null) {
                        setView(view);
                    }
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        setParentView.subscribe(map -> onSetParentView(map));

        // Turns visibility transitions into BANNER_ENABLE or BANNER_DISABLE, passing the current
        // standardBanner flag to Rx.publish.
        bannerSwitchedToVisible.map(aVoid -> BANNER_ENABLE)
                .mergeWith(bannerSwitchedToInvisible.map(aVoid -> BANNER_DISABLE))
                .subscribe(eventId -> Rx.publish(eventId, "Banner", standardBanner.getValue()), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Only the first onCreate reads the default cross position; the file is read on the IO
        // scheduler, and closeButtonPosition is assigned on the main thread.
        onCreate.take(1)
                .concatMap(Banner::getDefaultCrossPositionFromAmProject)
                .doOnNext(position -> Logger.i(TAG, "default cross position: " + position))
                .subscribe(position -> closeButtonPosition = position, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // combineLatest waits until all three sources have emitted; internetAccess has a seed, but
        // bannerVisible and statusAdDisable do not. distinctUntilChanged passes on only real
        // changes, so the transition streams fire once per change.
        Observable.combineLatest(internetAccess, bannerVisible, statusAdDisable,
                (internet, visible, disabled) -> internet && visible && !disabled)
                .distinctUntilChanged()
                .subscribe(bannerVisibleState::onNext, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // BANNER_DISABLE and BANNER_LOAD hide the banner and banner_shown shows it, starting only
        // after the first real view replaces the null seed. The cross follows these changes only
        // while it is not INVISIBLE; once hidden, only setImgParams makes it visible again.
        Observable.merge(
                Observable.merge(Rx.subscribe(BANNER_DISABLE), Rx.subscribe(BANNER_LOAD))
                        .map(map -> View.INVISIBLE),
                bannerShown.map(map -> View.VISIBLE))
                .skipUntil(bannerView.skip(1))
                .subscribe(visibility -> {
                    bannerCross.setVisibility(bannerCross.getVisibility() != View.INVISIBLE ?
                            visibility : View.INVISIBLE);
                    bannerView.getValue().setVisibility(visibility);
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // without a banner sdk, fall back to the promo banners
        showBanner.delay(5000, TimeUnit.MILLISECONDS)
                .take(1)
                .concatWith(showBanner)
                .takeUntil(Observable.merge(bannerInit, hasBannerSdk.filter(has -> has)))
                .map(map -> hardPromoBannerAvailable.getValue() & !promoAvailable.getValue() ?
                        "show_hard_promo_banner" : "show_promo_banner")
                .subscribe(event -> Rx.publish(event, "Banner@HasNotBannerSDK"), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Each banner_load starts a single 10 s tick, cancelled by banner_loaded or banner_failed.
        // A tick or a banner_failed passes a throttle of min(refreshRate, 10000) ms as read now:
        // 15000 gives 10000 and 5000 gives 5000. Items that arrive while the banner is not visible
        // are dropped. A promo group maps to show_promo_banner. The hard-promo check runs once,
        // when a promo-unavailable group is created, and fixes that group to
        // show_hard_promo_banner or to show_banner delayed another 10 s.
        bnnerLoadObser = Observable.merge(
                Rx.subscribe(BANNER_LOAD)
                        .switchMap(map -> Observable.interval(ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
                                .takeUntil(Rx.subscribe("banner_loaded"))
                                .takeUntil(Rx.subscribe("banner_failed"))
                                .doOnNext(tick -> Logger.d(TAG, "15 sec waiting after load banner"))
                                .take(1)),
                Rx.subscribe("banner_failed"))
                .throttleFirst(refreshRate < ERROR_TIMEOUT ? refreshRate : ERROR_TIMEOUT, TimeUnit.MILLISECONDS)
                .filter(o -> bannerVisibleState.getValue())
                .groupBy(o -> promoAvailable.getValue())
                .switchMap(group -> group.getKey() ?
                        group.map(o -> "show_promo_banner") :
                        hardPromoBannerAvailable.getValue() ?
                                group.map(o -> "show_hard_promo_banner") :
                                group.delay(ERROR_TIMEOUT, TimeUnit.MILLISECONDS).map(o -> "show_banner"));

        // For each show_banner, the first loaded view of any kind is zipped with the first
        // publisher name; switchMap drops a pending wait when a newer show_banner arrives. sdk
        // keeps the raw publisher, while promo_id gets the matching promo id for "inner" or
        // "promo" and the publisher name otherwise. share() lets both consumers below run one
        // pipeline.
        Observable<View> views = showBanner
                .switchMap(event -> Observable.zip(
                        Observable.merge(hardPromoBannerLoaded
                                        .doOnNext(map -> hardPromoBannerId.onNext(
                                                (String)map.get("promo_id")))
                                        .map(map -> map.get("view"))
                                        .cast(View.class),
                                promoBannerLoaded
                                        .doOnNext(map -> promoBannerId.onNext(
                                                (String)map.get("promo_id")))
                                        .map(map -> map.get("view"))
                                        .cast(View.class),
                                bannerLoaded)
                                .take(1),
                        bannerPublisher.take(1)
                                .doOnNext(sdk::onNext)
                                .map(publisher ->
                                        publisher.equals("inner") ?
                                                hardPromoBannerId.getValue() : publisher)
                                .map(publisher ->
                                        publisher.equals("promo") ?
                                                promoBannerId.getValue() : publisher)
                                .doOnNext(promo_id::onNext),
                        (view, publisher) -> view))
                .filter(v -> bannerVisibleState.getValue())
                .share();

        // Stores each view in bannerView, then places it using the latest resumed activity; views
        // arriving before any onResume are dropped by withLatestFrom. newView has no subscriber of
        // its own and runs only as the withLatestFrom source below.
        Observable<Activity> newView =
                views
                        .doOnNext(bannerView::onNext)
                        .withLatestFrom(onResume, (view, context) -> context)
                        .doOnNext(context -> onNewView(context));

        // Subscribed in initSubscribers, where each loaded banner's publisher name updates sdk.
        loadedSdk = Rx.subscribePublisher("banner_loaded");

        views
                .withLatestFrom(newView, (view, activity) -> sdk.getValue())
                .subscribe(sdkName -> Rx.publish("banner_shown", sdkName,
                        "promo_id", promo_id.getValue(),
                        "ad_type", ad_type.getValue()), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // The "value" entry must be an Integer; any other type fails the cast, and the error
        // handler rethrows it.
        Rx.subscribe("set_banner_refresh_rate")
                .map(param -> param.get("value"))
                .cast(Integer.class)
                .subscribe(aInt -> refreshRate = aInt, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Each banner_shown restarts the countdown through switchMap: with refreshRate 15000, a
        // banner shown at 0 s leads to show_banner at 15 s, unless a pause comes first or the
        // banner is then not visible.
        bannerShown
                .switchMap(map -> Observable.timer(refreshRate, TimeUnit.MILLISECONDS).takeUntil(onPause))
                .filter(tick -> bannerVisibleState.getValue())
                .subscribe(tick -> Rx.publish("show_banner", "Banner@Scheduled"), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Each show_banner while visible becomes BANNER_LOAD, carrying the latest resumed
        // activity; with no resume yet, it is dropped.
        showBanner
                .withLatestFrom(onResume, (map, activity) -> activity)
                .filter(context -> bannerVisibleState.getValue())
                .subscribe(context -> Rx.publish(BANNER_LOAD, "Banner", "Activity", context),
                        throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });

        // Every onCreate, not only the first, passes BANNER_ENABLE to Rx.publish and re-reads
        // banner_visible from the project config.
        onCreate.doOnNext(activity ->
                Rx.publish(BANNER_ENABLE,
                        "Banner@OnCreate",
                        "value",
                        standardBanner.getValue()))
                .subscribe(context -> setBannerVisibleFromAmProject(context));

        // Sizing must come before makeUp, because makeUp uses the pixel sizes and standardBanner
        // to size the popup.
        onCreate.take(1)
                .doOnNext(context -> calcBannerType(context))
                .subscribe(context -> makeUp(context));

        bannerAdDisabled.subscribe(o -> onAdDisabled());

        // Runs again whenever unity or onCreate emits, so a late app_json re-reads banner_visible
        // for the last created activity.
        Observable.combineLatest(unity, onCreate, (unity1, context) -> context)
                .subscribe(activity-> setBannerVisibleFromAmProject(activity),
                        throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Three triggers (attached to window, resume after pause, switch to visible) are handled
        // on the main thread while visible. The popup is shown first; unlessExcluded then drops
        // excluded activities, and a surviving pair leads to show_banner tagged with its label.
        // concatMap handles the pairs one at a time, in order.
        onAttachedToWindow
                .map(context -> Pair.create(context, "OnAttached"))
                .mergeWith(onPause.flatMap(activity -> resumeAfterPause(activity)))
                .mergeWith(bannerSwitchedToVisible
                        .withLatestFrom(onResume, (Void aVoid, Activity context) -> context)
                        .map(context -> Pair.create(context, "Visible")))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(contextPair -> bannerVisibleState.getValue())
                .doOnNext(contextPair -> showPopupWindow(contextPair.first))
                .concatMap(contextPair -> unlessExcluded(contextPair))
                .subscribe(map ->
                        Rx.publish("show_banner", "Banner@" + map.second), throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Dismisses the popup on pause or when the banner becomes invisible; the whole chain ends
        // for good once unity turns false.
        onPause.map(activity -> null)
                .mergeWith(bannerVisibleState.filter(visible -> !visible))
                .takeUntil(unity.filter(aBoolean -> !aBoolean))
                .filter(aBoolean1 -> popupWindow != null)
                .filter(aBoolean1 -> popupWindow.isShowing())
                .subscribe(aBoolean1 -> {
                    popupWindow.dismiss();
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });

        // Re-enabling clears statusAdDisable and shows the substrate again, if it exists, after
        // onAdDisabled hid it.
        Rx.subscribe("ad_enabled").subscribe(map -> {
            statusAdDisable.onNext(false);
            if (substrate != null) {
                substrate.setVisibility(View.VISIBLE);
            }
        });

        // On the main thread, true stops the runtime subscriptions and false starts them.
        // distinctUntilChanged keeps repeated false values from starting duplicate sets in
        // listSubscription.
        statusAdDisable
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(isDisable -> {
                    if(isDisable) {
                        disableSubscribers();
                    } else {
                        initSubscribers();
                    }
                })
                .subscribe(s -> Logger.d(TAG, "Status isDisable " + s));
    }

    // Expects "banner" to hold a View and "activity" the activity to pass on; a banner that
    // already has a parent is left where it is.
    static void onSetParentView(Map map) {
        View view = (View) map.get("banner");
        if (view.getParent() == null) {
            setView(view);
        }
        Rx.publish(BANNER_RELOAD, "Banner", "Activity", map.get("activity"));
    }

    // Clears the substrate, which also removes the old cross container, then re-adds the banner
    // before the cross, because setImgParams reads the banner's layout params. The sizes are then
    // passed on in dips.
    static void onNewView(Activity context) {
        substrate.removeAllViews();
        setView(bannerView.getValue());
        addCrossBanner(context);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)bannerView.getValue().getLayoutParams();
        Rx.publish("banner_height", "Banner", "value",
                Dips.pixelsToIntDips(layoutParams.height, context));
        Rx.publish("banner_width", "Banner", "value",
                Dips.pixelsToIntDips(layoutParams.width, context));
    }

    // statusAdDisable is set first, so disableSubscribers runs and the combined visibility stays
    // false. The popup and substrate are then hidden, and zero sizes are passed to Rx.publish so
    // listeners drop the banner space.
    static void onAdDisabled() {
        statusAdDisable.onNext(true);
        bannerVisibleState.onNext(false);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (substrate != null) {
            substrate.removeAllViews();
            substrate.setVisibility(View.INVISIBLE);
        }

        Rx.publish("banner_height", "Banner", "value", 0);
        Rx.publish("banner_width", "Banner", "value", 0);

        Rx.publish(BANNER_DISABLE, "Banner");
    }

    // Does nothing unless unity is true and the popup is not already showing. The popup content
    // copies the activity decor view's system UI flags before it is shown at the combined gravity
    // with no offset.
    static void showPopupWindow(Activity activity) {
        if (unity.getValue() && !popupWindow.isShowing()) {
            popupWindow.getContentView()
                    .setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            popupWindow.showAtLocation(activity.getWindow().getDecorView().getRootView(),
                    gravityHorizontal() | gravityVertical(), 0, 0);
        }
    }

    // Each call subscribes anew, so the substrate timer starts again from zero every time ads are
    // re-enabled.
    static void initSubscribers() {
        Subscription loadedSdkSubscription =
                loadedSdk
                        .subscribe(sdk::onNext, throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });

        Subscription bnnerLoadObserSubscription =
                bnnerLoadObser
                        .subscribe(id -> Rx.publish(id, "Banner@Fail"), throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });

        Subscription timerSubstrateRemoveSubscription =
                timerRemoveSubstrate
                        .subscribe(i -> Rx.publish("substrate_remove", "Banner"), throwable -> {
                            throw new OnErrorNotImplementedException(throwable);
                        });

        listSubscription.add(loadedSdkSubscription);
        listSubscription.add(bnnerLoadObserSubscription);
        listSubscription.add(timerSubstrateRemoveSubscription);

    }

    // Unsubscribes every stored subscription in order and logs a single line after the last one;
    // an empty list logs nothing. The list is then cleared for the next initSubscribers.
    static void disableSubscribers() {
        Observable.from(listSubscription)
                .doOnNext(subscription -> {
                    subscription.unsubscribe();
                })
                .takeLast(1)
                .subscribe(subscription -> Logger.d(TAG, String.format(" unsubscribe")));


        listSubscription.clear();
    }

    // Phones always get 320x50. On tablets the test is (ratio ≤ 1.34 and landscape) or the screen
    // is narrower than 728: a landscape tablet whose width is 1.2 times the 728 width falls back
    // to 320x50, while one at 1.5 times keeps 728x90 and clears standardBanner. The result goes to
    // Rx.publish as is_standard_banner_type.
    static void calcBannerType(Context context) {
        bannerWidthPixel = Dips.dipsToIntPixels(728, context);
        bannerHeightPixel = Dips.dipsToIntPixels(90, context);

        if (DeviceInfo.isTablet(context)) {
            boolean isBannerWiderScreen = DeviceInfo.getScreenWidth(context) < bannerWidthPixel;
            boolean isLandscapeOrientation = DeviceInfo.getOrientation(context) == Configuration.ORIENTATION_LANDSCAPE;
            boolean isExcludedWidth = ((float) DeviceInfo.getScreenWidth(context) / bannerWidthPixel) <= 1.34;
            if (isExcludedWidth && isLandscapeOrientation || isBannerWiderScreen) {
                bannerWidthPixel = Dips.dipsToIntPixels(320, context);
                bannerHeightPixel = Dips.dipsToIntPixels(50, context);
            } else {
                standardBanner.onNext(false);
            }
        } else {
            bannerWidthPixel = Dips.dipsToIntPixels(320, context);
            bannerHeightPixel = Dips.dipsToIntPixels(50, context);
        }

        Rx.publish("is_standard_banner_type", TAG, standardBanner.getValue());
    }

    // Reads the config at call time and emits each entry of the named array whose "name" equals
    // the activity's class name, passing banner_visible true to Rx.publish for each match. No
    // config, no array, or any error in the chain yields an empty result; a non-object entry, for
    // example, fails the filter and ends the scan there.
    static Observable<JSONObject> parseAdSdkConfig(String arrayName, Activity activity) {
        return Observable.just(adSdkConfigJson.getValue())
                .filter(jo -> jo != null)
                .map(jo -> jo.optJSONArray(arrayName))
                .filter(ja -> ja != null)
                .flatMap(ja -> Observable.range(0, ja.length())
                        .map(ja::optJSONObject)
                        .filter(jo -> jo.optString("name") != null
                                        && jo.optString("name")
                                        .equals(activity.getClass().getName()))
                        .doOnNext(jo -> Rx.publish("banner_visible", "Banner@IncludedClass", true))
                )
                .onErrorResumeNext(Observable.empty());
    }



    // Called from BannerLambda63: the activity's next resume after its pause (the substrate hidden on another activity)
    static Observable<Pair<Activity, String>> resumeAfterPause(Activity activity) {
        // Watches for the given activity's next resume until it is destroyed. If the resumed
        // activity is not the substrate's context, the substrate is hidden first. Only one resume
        // counts, and it is emitted 500 ms later with the label "Pause|Resume".
        return onResume
                .takeUntil(onDestroy.filter(ad -> ad == activity))
                .filter(ar -> ar == activity)
                .groupBy(ar -> ar == substrate.getContext())
                .concatMap(group -> !group.getKey() ?
                        group
                                .doOnNext(resume -> substrate.setVisibility(View.INVISIBLE)) :
                        group
                )
                .take(1)
                .delay(500, TimeUnit.MILLISECONDS)
                .map(activity1 -> Pair.create(activity1, "Pause|Resume"));
    }

    // Called from BannerLambda68
    static Observable<Pair<Activity, String>> unlessExcluded(Pair<Activity, String> contextPair) {
        // No matching excluded_classes entry passes the pair through. A match emits nothing, and
        // banner_visible false goes to Rx.publish on completion, right after parseAdSdkConfig
        // passed true for that same match, so false is the value that lasts.
        return parseAdSdkConfig("excluded_classes", contextPair.first)
                .isEmpty()
                .concatMap((isEmpty) ->
                    isEmpty ?
                    Observable.just(contextPair) :
                    // filter excluded classes here
                    Observable.<Pair<Activity, String>>empty()
                    .doOnCompleted(
                            () -> Rx.publish("banner_visible", "Banner@ExcludedClass", "value", false)
                    )
                );
    }

    // Called from BannerLambda97
    static Observable<Pair<Substrate.HPosition, Substrate.VPosition>> positionOf(JSONObject bp) {
        // Zips the "x" and "y" strings into positions; optString never returns null, so a missing
        // key reaches detectPosition as "".
        return Observable.zip(Observable.just(bp.optString("x"))
                .filter(x -> x != null)
                .map(Substrate.HPosition::detectPosition),
                Observable.just(bp.optString("y"))
                        .filter(y -> y != null)
                        .map(Substrate.VPosition::detectPosition), Pair::create);
    }

    // Every included_classes match that has a banner_position object is emitted, and makeUp keeps
    // the last one. Only when there is none do the AdInstance defaults apply.
    private static Observable<Pair<Substrate.HPosition, Substrate.VPosition>> getBannerPosition(Activity activity) {
        return parseAdSdkConfig("included_classes", activity)
                .map(jo -> jo.optJSONObject("banner_position"))
                .filter(bp -> bp != null)
                .concatMap(bp -> positionOf(bp))
                .defaultIfEmpty(Pair.create(
                        Substrate.HPosition.detectPosition(AdInstance.getInstance(activity).horizontalBannerPosition()),
                        Substrate.VPosition.detectPosition(AdInstance.getInstance(activity).verticalBannerPosition())));
    }

    // adInstance is set first, because the static streams read it. getBannerPosition runs
    // synchronously here, so hPosition and vPosition are set before the substrate and cross are
    // built. init() calls this only on the first onCreate.
    static void makeUp(Activity context){
        adInstance = AdInstance.getInstance(context);

        // Feeds the internet state into internetAccess, one of the inputs to bannerVisibleState;
        // the subscription is not stored.
        adInstance.getInternetState()
                .getInternetStateBehaviour()
                .doOnNext(internetAccess::onNext)
                .subscribe();

        getBannerPosition(context)
                .subscribe(position -> {
                    hPosition = position.first;
                    vPosition = position.second;
                }, throwable -> {
                    throw new OnErrorNotImplementedException(throwable);
                });


        substrate = new Substrate(context);
        Views.removeFromParent(substrate);

        Rx.publish("banner_height", "Banner", "value", Dips.pixelsToIntDips(bannerHeightPixel, context));
        Rx.publish("banner_width", "Banner", "value", Dips.pixelsToIntDips(bannerWidthPixel, context));

        // unity projects show the banner in a popup window, leaving room for the cross
        if (unity.getValue()) {
            // The cross base is 3/7 of 50 or 90 dp in integer math: 150/7 = 21 dp, or 270/7 = 38
            // dp. The popup is two crosses wider and one cross taller than the banner; 320x50 dp
            // becomes 362x71 dp.
            int additionalCrossWidth = Dips.dipsToIntPixels((standardBanner
                    .getValue()? 50 : 90) * 3/7, context);
            int bannerWidthWorkaround = bannerWidthPixel + additionalCrossWidth * 2;
            int bannerHeightWorkaround = bannerHeightPixel + additionalCrossWidth;

            popupWindow = new PopupWindow(bannerWidthWorkaround, bannerHeightWorkaround);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setContentView(substrate);

        } else {
            // Outside unity projects, the substrate goes straight into the activity content with
            // its default layout params, and no popup exists.
            context.addContentView(substrate, substrate.generateDefaultLayoutParams());
        }

        // The cross image is loaded from the "cross.png" asset; if loading fails, the drawable is
        // null and the view shows nothing.
        bannerCross = new ImageView(context);

        bannerCross.setImageDrawable(loadDrawableFromAssets(context));
        bannerCross.setContentDescription("Close");

        bannerCross.setOnClickListener(v -> onCrossClicked());
    }

    // Passes cross_clicked to Rx.publish and then calls Event.showInnerInApp.
    static void onCrossClicked() {
        Logger.i(TAG, "Cross clicked");
        Rx.publish("cross_clicked", "Banner");
        Event.showInnerInApp();
    }

    // Returns null on any failure; the stream is closed in finally whether or not decoding
    // succeeded.
    private static Drawable loadDrawableFromAssets(Context ctx) {
        Drawable res = null;
        InputStream inputStream = null;
        try {
            inputStream = ctx.getAssets().open("cross.png");
            res = Drawable.createFromStream(inputStream, null);
        } catch (Exception ignored) {}
        finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {}
            }
        }

        return res;
    }

    // Detaches the view from any previous parent, then adds it at the current positions; substrate
    // must already exist.
    static void setView(View view) {
        Views.removeFromParent(view);
        substrate.addView(view, hPosition, vPosition);
    }

    // Reads am_project.txt on the IO scheduler and falls back to config_scheme.txt when the result
    // is empty. After parsing, a missing default_close_button_position key gives the default of
    // true.
    static Observable<Boolean> getDefaultCrossPositionFromAmProject(Activity ctx) {
        return Observable.fromCallable(() -> AssetsUtils.getAllFileData(ctx, "am_project.txt"))
                .map(s -> s.isEmpty() ? AssetsUtils.getAllFileData(ctx, "config_scheme.txt") : s )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(AdManager::jsonObservable)
                .map(jo -> jo.optBoolean(DEFAULT_CLOSE_BUTTON_POSITION, REGLAMENT_DEFAULT_CLOSE_BUTTON_POSITION));
    }

    // Reads the same project file as above, with banner_visible defaulting to true, then waits for
    // the first statusAdDisable value; a disabled state forces the value passed to Rx.publish to
    // false.
    static void setBannerVisibleFromAmProject(Activity ctx) {
        Observable.fromCallable(() -> AssetsUtils.getAllFileData(ctx, "am_project.txt"))
                .map(s -> s.isEmpty() ? AssetsUtils.getAllFileData(ctx, "config_scheme.txt") : s )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(AdManager::jsonObservable)
                .map(jo -> jo.optBoolean("banner_visible", true))
                .zipWith(statusAdDisable.take(1), (isVisibleOnStart, isDisable) -> isVisibleOnStart & !isDisable)
                .subscribe(bv ->
                        Rx.publish("banner_visible", "Banner", "value", bv));
    }
}
