/*
 * Keeps the ad state of the app in static BehaviorSubjects and derives from them when an
 * interstitial may be shown. init wires streams from Rx.subscribe into these subjects: commercial
 * loaded state, promo and hard availability, a per-second timer and the combined ready flag. Each
 * restart_timer value starts a count from 0 that stops on the next shown event, and timerPassed
 * turns true once the count reaches DELAY. An enabled show_interstitial request passes internet,
 * policy and readiness checks, then publishes a show event for the first available source in the
 * order commercial, promo, hard. init must run first, or the subjects keep their defaults.
 */
package com.ad.wrapper;

import android.app.Activity;

import com.mirorix.utils.AssetsUtils;
import com.mirorix.utils.Logger;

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

class AdManager {

    /**
     * Default interval, counted in timer ticks of one second; also the fallback when the config
     * has no interstitial_delay.
     */
    private static final long REGLAMENT_DELAY = 60;
    private static final String AD_MANAGER = "AdManager";

    /**
     * Read by isPastDelay on every tick, so a new value applies from the next tick of the current
     * count.
     */
    private static long DELAY = REGLAMENT_DELAY;
    /**
     * Assigned only from the first activity_on_create; until then internetState returns false and
     * every show request is dropped.
     */
    private static AdInstance adinstance;
    /**
     * True after interstitial_loaded, false after interstitial_shown or interstitial_failed.
     */
    private static BehaviorSubject<Boolean> interstitialLoaded = BehaviorSubject.create(false);

    private static BehaviorSubject<Boolean> promoInterstitialAvailable = BehaviorSubject.create(false);

    private static BehaviorSubject<Boolean> hardPromoAvailable = BehaviorSubject.create(false);

    private static BehaviorSubject<Boolean> isReady = BehaviorSubject.create(false);
    private static BehaviorSubject<Boolean> isCommercialReady = BehaviorSubject.create(false);

    /**
     * Seconds since the last restart; the initial 0 is dropped by the skip(1) subscribers.
     */
    private static BehaviorSubject<Long> timer = BehaviorSubject.create(0L);
    /**
     * Starts true, so the first interstitial can become ready without waiting for a count.
     */
    private static BehaviorSubject<Boolean> timerPassed = BehaviorSubject.create(true);


    public static BehaviorSubject<Boolean> promoRewardedAvailable = BehaviorSubject.create(false);
    public static BehaviorSubject<Boolean> hardRewardedAvailable = BehaviorSubject.create(false);

    /**
     * Holds the show_interstitial pipelines built by enableAd, so disableAd can unsubscribe them.
     */
    private static List<Subscription> listSubscription = new ArrayList<>();

    /**
     * Builds every pipeline and discards the returned subscriptions, so they stay active for the
     * life of the process; each call adds another full set.
     */
    static void init() {
        //установка промо рекламы доступна
        Observable.combineLatest(
                Rx.subscribe("promo_rewarded_init").take(1),
                Rx.subscribe("promo_video_available", Boolean.class),
                (x, y) -> y)
                .distinctUntilChanged()
                .subscribe(promoRewardedAvailable::onNext);

        // Unlike the promo rewarded stream, the init stream is not limited by take(1);
        // distinctUntilChanged drops the repeats this causes.
        Observable.combineLatest(
                Rx.subscribe("hard_rewarded_init"),
                Rx.subscribe("hard_promo_available", Boolean.class),
                AdManager::hardRewardedSelector)
                .distinctUntilChanged()
                .subscribe(AdManager::setHardRewardedAvailable);

        //установка коммерческой рекламы доступна
        Rx.subscribe("is_commercial_loaded")
                .subscribe(AdManager::publishCommercialLoaded, AdManager::onCommercialLoadError);

        //установка состояния рекламы
        Observable.merge(
                Rx.subscribe("interstitial_loaded").map(AdManager::interstitialLoadedFlag),
                Rx.subscribe("interstitial_shown").map(AdManager::interstitialShownFlag),
                Rx.subscribe("interstitial_failed").map(AdManager::interstitialFailedFlag)
        ).subscribe(loaded -> interstitialLoaded.onNext(loaded), AdManager::onInterstitialStateError);

        // Shared, so every subscriber uses one upstream subscription.
        Observable<Activity> activityObservable = Rx.subscribe("activity_on_create", Activity.class).share();

        //отключение рекламы
        Observable.merge(
                Rx.subscribe("ad_disabled").map(s -> true),
                Rx.subscribe("ad_enabled").map(s -> false)
        ).distinctUntilChanged()
                .doOnNext(AdManager::changeDisableAd)
                .subscribe(status->Logger.d(AD_MANAGER, "disableAd status: " + status ));

        //Получение интервала показов рекламы из am_project.txt
        Observable.merge(
                activityObservable.take(1)
                        .doOnNext(x -> adinstance = AdInstance.getInstance(x))
                        .concatMap(AdManager::getDelayFromAmProject),
                Rx.subscribe("set_interstitial_delay").map(m -> m.get("value")).cast(Long.class)
        ).subscribe(c -> {
            // The latest value wins, whether it came once from the config after the first activity
            // or from any set_interstitial_delay; that value must be a Long, or cast fails and
            // onDelayError rethrows.
            DELAY = c;
            Rx.publish("set_current_interstitial_delay", "value", c);
        }, AdManager::onDelayError);

        // Without distinctUntilChanged, every repeated value is pushed again into
        // promoInterstitialAvailable.
        Observable.combineLatest(
                Rx.subscribe("promo_interstitial_init"),
                Rx.subscribe("promo_video_available", Boolean.class),
                (x, y) -> y)
                .subscribe(AdManager::setPromoInterstitialAvailable,
                        AdManager::onPromoInterstitialError);

        Observable.combineLatest(
                Rx.subscribe("hard_interstitial_init"),
                Rx.subscribe("hard_promo_available", Boolean.class),
                AdManager::hardInterstitialSelector)
                .subscribe(AdManager::setHardPromoAvailable,
                        AdManager::onHardInterstitialError);

        //установка таймера
        timer.skip(1)
                .map(AdManager::isPastDelay)
                .distinctUntilChanged()
                .subscribe(AdManager::setTimerPassed,
                        AdManager::onTimerPassedError);

        // Every tick is published, including those below DELAY.
        timer.skip(1)
                .subscribe(AdManager::publishInterstitialAfterTime,
                        AdManager::onInterstitialAfterTimeError);

        // Closing either kind of interstitial publishes restart_timer, which the restart_timer
        // pipeline below turns into a new count.
        Observable.merge(
                Rx.subscribe("interstitial_closed"),
                Rx.subscribe("promo_interstitial_closed")
        ).subscribe(AdManager::publishRestartTimer, AdManager::onRestartTimerError);

        // Values are mapped to null because only the event matters; this cold stream both clears
        // timerPassed and ends the current count through takeUntil.
        Observable<Map<String, Object>> shown = Observable.merge(
                Rx.subscribe("interstitial_shown"),
                Rx.subscribe("promo_interstitial_shown")
        ).map(AdManager::nullMap);

        //сброс таймера
        shown.subscribe(AdManager::resetTimerPassed,
                AdManager::onTimerResetError);

        //рестарт таймера
        Rx.subscribe("restart_timer")
                .switchMap(t -> restartTimer(shown, t))
                .subscribe(AdManager::setTimer,
                        AdManager::onTimerError);

        //определение готовности коммерческой рекламы
        isCommercialReady.skip(1)
                .distinctUntilChanged()
                .subscribe(AdManager::publishCommercialReady,
                        AdManager::onCommercialReadyError);

        //определение готовности рекламы
        Observable.combineLatest(
                timerPassed,
                interstitialLoaded.distinctUntilChanged(),
                Observable.combineLatest(
                        promoInterstitialAvailable,
                        hardPromoAvailable,
                        (interstitial, hard) -> anyInterstitialAvailable(interstitial, hard))
                        .distinctUntilChanged(),
                AdManager::updateReadyState
        ).skip(1)
                .distinctUntilChanged(AdManager::readyStateValue)
                .subscribe(AdManager::publishInterstitialReady,
                        AdManager::onInterstitialReadyError);
    }

    /**
     * The init payload is ignored; the init stream only gates when availability starts to flow.
     */
    static Boolean hardRewardedSelector(Map x, Boolean y) {
        return y;
    }

    static void setHardRewardedAvailable(Boolean hardRewardedAvailable) {
        AdManager.hardRewardedAvailable.onNext(hardRewardedAvailable);
    }

    /**
     * Answers each is_commercial_loaded request with the current loaded flag.
     */
    static void publishCommercialLoaded(Map x) {
        Rx.publish("commercial_is_loaded", "AdManager", interstitialLoaded.getValue());
    }

    /**
     * Rethrows the stream error wrapped, the same as subscribing with no error handler; the other
     * on*Error methods do the same.
     */
    static void onCommercialLoadError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static Boolean interstitialLoadedFlag(Map v) {
        return true;
    }

    /**
     * A shown interstitial is consumed, so showing and failing both clear the loaded flag.
     */
    static Boolean interstitialShownFlag(Map v) {
        return false;
    }

    static Boolean interstitialFailedFlag(Map v) {
        return false;
    }

    private static void onInterstitialStateError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    private static void onDelayError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void setPromoInterstitialAvailable(Boolean available) {
        promoInterstitialAvailable.onNext(available);
    }

    static void onPromoInterstitialError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static Boolean hardInterstitialSelector(Map x, Boolean y) {
        return y;
    }

    static void setHardPromoAvailable(Boolean i) {
        hardPromoAvailable.onNext(i);
    }

    static void onHardInterstitialError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * With DELAY 60, ticks 0 to 59 give false and 60 gives true; distinctUntilChanged downstream
     * lets true through once per count.
     */
    static Boolean isPastDelay(Long t) {
        return t >= DELAY;
    }

    static void setTimerPassed(Boolean b) {
        timerPassed.onNext(b);
    }

    static void onTimerPassedError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void publishInterstitialAfterTime(Long t) {
        Rx.publish("interstitial_after_time", "AdManager", t);
    }

    static void onInterstitialAfterTimeError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void publishRestartTimer(Map x) {
        Rx.publish("restart_timer", "AdManager");
    }

    static void onRestartTimerError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static Map nullMap(Map x) {
        return null;
    }

    /**
     * Showing any interstitial blocks readiness until a new count reaches DELAY again.
     */
    static void resetTimerPassed(Map i) {
        timerPassed.onNext(false);
    }

    static void onTimerResetError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * startWith(-1) plus incrementTimer emits 0 at once, and interval's 0, 1, 2 become 1, 2, 3 one
     * second apart; switchMap cancels the previous count when restart_timer fires again.
     */
    static Observable<Long> restartTimer(Observable<Map<String, Object>> shown, Map t) {
        return Observable.interval(1, TimeUnit.SECONDS)
                .startWith(-1L)
                .map(AdManager::incrementTimer)
                .takeUntil(shown);
    }

    static Long incrementTimer(Long t) {
        return t + 1;
    }

    static void setTimer(Long t) {
        timer.onNext(t);
    }

    static void onTimerError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static void publishCommercialReady(Boolean ready) {
        Rx.publish("commercial_interstitial_ready", "AdManager", ready);
    }

    static void onCommercialReadyError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    static Boolean anyInterstitialAvailable(Boolean interstitial, Boolean hard) {
        return interstitial || hard;
    }

    /**
     * Besides building the published array, the combiner updates both flags. Commercial readiness
     * needs the timer and a loaded interstitial, and overall readiness also accepts promo or hard.
     * Example: timer true, commercial false, promo true gives isCommercialReady false and isReady
     * true. The initial combination of defaults is dropped by skip(1) in init.
     */
    static Object[] updateReadyState(Boolean timer, Boolean commercial, Boolean promo) {
        isCommercialReady.onNext(timer && commercial);
        isReady.onNext(timer && (commercial || promo));
        return new Object[]{"value", isReady.getValue(), "timer_passed", timer, "commercial", commercial, "promo", promo};
    }

    /**
     * The key for distinctUntilChanged is the isReady value just set by updateReadyState, so
     * interstitial_ready is published only when readiness flips, not when the other fields change.
     */
    static Boolean readyStateValue(Object[] x) {
        return isReady.getValue();
    }

    static void publishInterstitialReady(Object[] a) {
        Rx.publish("interstitial_ready", AD_MANAGER, a);
    }

    static void onInterstitialReadyError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }


    /**
     * Upstream distinctUntilChanged means a repeated ad_enabled never builds a second pipeline.
     */
    private static void changeDisableAd(boolean statusDisableAd) {
        if (statusDisableAd) {
            disableAd();
        } else {
            enableAd();
        }
    }

    /**
     * throttleFirst drops requests within 3 seconds after an accepted one. The policy check runs
     * before the readiness filter, so a pending policy is shown even when no ad is ready. Source
     * selection moves to the main thread before any show event is published.
     */
    private static void enableAd() {
        Subscription showInterstitialSubscriptions = Rx.subscribe("show_interstitial")
                .throttleFirst(3000, TimeUnit.MILLISECONDS)
                .map(AdManager::readyValue)
                .doOnNext(AdManager::logInternetAccess)
                .filter(AdManager::internetState)
                .doOnNext(AdManager::showPolicyIfNeeded)
                .filter(AdManager::policyNotNeeded)
                .filter(AdManager::policyClosed)
                .filter(AdManager::isReadyFlag)
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(AdManager::nextInterstitialSource)
                .subscribe(AdManager::ignoreBoolean,
                        AdManager::onShowError);
        // Kept so that disableAd can stop this pipeline.
        listSubscription.add(showInterstitialSubscriptions);
    }

    static Boolean readyValue(Map i) {
        return isReady.getValue();
    }

    static void logInternetAccess(Boolean x) {
        // Logs the same value that internetState filters on.
        Logger.w(AD_MANAGER, "Internet access is " + (adinstance == null ? false : adinstance.getInternetState().getState()));
    }

    static Boolean internetState(Boolean x) {
        return adinstance == null ? false : adinstance.getInternetState().getState();
    }

    /**
     * Each call while the policy is pending adds a one-shot subscription that re-publishes
     * show_interstitial one second after policy_closed, sending the request through the pipeline
     * again.
     */
    static void showPolicyIfNeeded(Boolean x) {
        if (GDPR.isNeedBasePolicyShow()) {
            GDPR.showPolicy();
            Rx.subscribe("policy_closed")
                    .take(1)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribe(AdManager::publishShowInterstitial);
        }
    }

    static void publishShowInterstitial(Map a) {
        Rx.publish("show_interstitial", AD_MANAGER);
    }

    /**
     * Drops the current request while the policy is pending; the re-published request from
     * showPolicyIfNeeded takes its place.
     */
    static Boolean policyNotNeeded(Boolean ready) {
        return !GDPR.isNeedBasePolicyShow();
    }

    static Boolean policyClosed(Boolean ready) {
        return GDPR.isClose();
    }

    static Boolean isReadyFlag(Boolean ready) {
        return ready;
    }

    /**
     * All three flags are read when the method is called; concat tries them in order and take(1)
     * stops after the first true one, so exactly one show event goes out. Example: loaded false,
     * promo true, hard true publishes only show_promo_interstitial. If all are false, the result
     * completes empty.
     */
    static Observable<Boolean> nextInterstitialSource(Boolean x) {
        return Observable.concat(
                Observable.just(interstitialLoaded.getValue()).filter(AdManager::passBoolean)
                        .doOnNext(AdManager::publishShowInterstitialNetwork),
                Observable.just(promoInterstitialAvailable.getValue()).filter(AdManager::passAvailable)
                        .doOnNext(AdManager::publishShowPromoInterstitial),
                Observable.just(hardPromoAvailable.getValue()).filter(AdManager::passHardPromoAvailable)
                        .doOnNext(AdManager::publishShowHardInterstitial))
                .take(1);
    }

    static Boolean passBoolean(Boolean b) {
        return b;
    }

    static void publishShowInterstitialNetwork(Boolean i) {
        Rx.publish("show_interstitial_network", AD_MANAGER);
    }

    static Boolean passAvailable(Boolean available) {
        return available;
    }

    static void publishShowHardInterstitial(Boolean i) {
        Rx.publish("show_hard_interstitial", AD_MANAGER);
    }

    static Boolean passHardPromoAvailable(Boolean aBoolean) {
        return aBoolean;
    }

    static void publishShowPromoInterstitial(Boolean i) {
        Rx.publish("show_promo_interstitial", AD_MANAGER);
    }

    /**
     * Show events are published in doOnNext, so the emitted value itself is not needed.
     */
    static void ignoreBoolean(Boolean i) {
    }

    static void onShowError(Throwable throwable) {
        throw new OnErrorNotImplementedException(throwable);
    }

    /**
     * takeLast(1) logs once per call, and not at all when the list is empty; the list is cleared
     * afterwards so the next enableAd starts fresh.
     */
    private static void disableAd() {
        Observable.from(listSubscription)
                .doOnNext(AdManager::unsubscribeSubscription)
                .takeLast(1)
                .subscribe(AdManager::logUnsubscribe);
        listSubscription.clear();
    }

    static void unsubscribeSubscription(Subscription subscription) {
        subscription.unsubscribe();
    }

    static void logUnsubscribe(Subscription subscription) {
        Logger.d(AD_MANAGER, String.format(" unsubscribe"));
    }

    /**
     * Runs on the io scheduler. An empty am_project.txt falls back to config_scheme.txt, and any
     * read or parse exception reaches onDelayError.
     */
    static Observable<Long> getDelayFromAmProject(final Activity context) {
        return Observable.fromCallable(() -> AdManager.readAmProjectFile(context))
                .map(s -> readConfigIfEmpty(context, s))
                .concatMap(AdManager::jsonObservable)
                .map(AdManager::readInterstitialDelay)
                .subscribeOn(Schedulers.io());
    }

    static String readAmProjectFile(Activity context) throws Exception {
        return AssetsUtils.getAllFileData(context, "am_project.txt");
    }

    static String readConfigIfEmpty(Activity context, String s) {
        return s.isEmpty() ? AssetsUtils.getAllFileData(context, "config_scheme.txt") : s;
    }

    static Observable<JSONObject> jsonObservable(String s) {
        return Observable.fromCallable(() -> newJsonObject(s));
    }

    static JSONObject newJsonObject(String s) throws Exception {
        // An empty string becomes an empty object, which leads readInterstitialDelay to
        // REGLAMENT_DELAY; invalid JSON throws and errors the stream.
        return new JSONObject(s.isEmpty() ? "{}" : s);
    }

    static Long readInterstitialDelay(JSONObject jo) {
        // Falls back to REGLAMENT_DELAY when the key is missing or its value cannot be read as a
        // long.
        return jo.optLong("interstitial_delay", REGLAMENT_DELAY);
    }

}
