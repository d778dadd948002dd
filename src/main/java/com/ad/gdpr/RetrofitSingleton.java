/*
 * Fetches GDPR policy parameters over HTTP once the app config has arrived and the policy request
 * has been accepted. A static block sets this up. The first accepted config fills in the company
 * id and the privacy domains, and then a Retrofit request is built against the main domain. Later
 * "reset_policy_observable" events rebuild the request for a given URL. The current request is
 * kept in a shared static field and subscribed by resetGDPRParamsObservable, which hands results
 * to RetrofitSingletonClosure.
 */
package com.ad.gdpr;

import com.ad.wrapper.Rx;
import com.mirorix.utils.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

class RetrofitSingleton {

    static final String TAG = RetrofitSingleton.class.getSimpleName();
    /**
     * JSON keys read from the accepted app config.
     */
    private static final String COMPANY_ID = "company_id";
    private static final String MAIN_PRIVACY_DOMAIN = "main_privacy_domain";
    private static final String RESERVE_PRIVACY_DOMAIN = "reserve_privacy_domain";

    /**
     * Seeded with an empty object, so consumers use skip(1) to wait for the real config.
     */
    private static BehaviorSubject<JSONObject> appJson;
    /**
     * The most recently built request, replaced by both setup chains before each resubscription.
     */
    private static Observable<GDPRParams> observableRetrofit;
    private static BehaviorSubject<Integer> companyId;
    private static Subscription subscription;
    /**
     * Domain of the request currently in flight, passed to the result closure.
     */
    private static BehaviorSubject<String> privacuDomainRequest;
    static BehaviorSubject<String> mainPrivacyDomain;
    static BehaviorSubject<String> reservePrivacyDomain;
    private static BehaviorSubject<RxJavaCallAdapterFactory> rxJavaCallAdapterFactory;

    static {
        appJson = BehaviorSubject.create(new JSONObject());
        companyId = BehaviorSubject.create(0);
        privacuDomainRequest = BehaviorSubject.create("");
        mainPrivacyDomain = BehaviorSubject.create("");
        reservePrivacyDomain = BehaviorSubject.create("");
        // Created without a value, so getValue() returns null until the config chain creates the
        // factory.
        rxJavaCallAdapterFactory = BehaviorSubject.create();

        // Reads the app config once the policy request has been accepted
        Observable.zip(
                Rx.subscribe("app_json", JSONObject.class),
                Rx.subscribe("policy_request", Boolean.class)
                        .filter(isAccept -> isAccept),
                (json, isAccept) -> json
        )
                .take(1)
                .doOnNext(j -> companyId.onNext(j.optInt(COMPANY_ID)))
                .doOnNext(j -> mainPrivacyDomain.onNext(j.optString(MAIN_PRIVACY_DOMAIN)))
                .doOnNext(j -> reservePrivacyDomain.onNext(j.optString(RESERVE_PRIVACY_DOMAIN)))
                .subscribe(j -> appJson.onNext(j), e -> {
                    throw new OnErrorNotImplementedException(e);
                });

        // Reacts only to the first real config. The domain fields are already set by then, because
        // the chain above fills them before pushing appJson.
        appJson.skip(1).take(1)
                .map(json -> Schedulers.io())
                .map(s -> RxJavaCallAdapterFactory.createWithScheduler(s))
                .doOnNext(o -> rxJavaCallAdapterFactory.onNext(o))
                .doOnNext(o -> privacuDomainRequest.onNext(mainPrivacyDomain.getValue()))
                .map(o -> responseWithParams(o, mainPrivacyDomain.getValue()))
                .doOnNext(o -> observableRetrofit = o)
                .subscribe(o -> {
                            // Starts the first request against the main domain.
                            resetGDPRParamsObservable(privacuDomainRequest.getValue());
                        },
                        err -> {
                            throw new OnErrorNotImplementedException(err);
                        });

        // Reloads the policy from another domain on request
        Rx.subscribe("reset_policy_observable", String.class)
                .withLatestFrom(appJson.skip(1), (url, json) -> url)
                .doOnNext(url -> privacuDomainRequest.onNext(url))
                .map(url -> responseWithParams(rxJavaCallAdapterFactory.getValue(), url))
                .map(o -> {
                    // Stores the new request in the shared field, because
                    // resetGDPRParamsObservable subscribes to that field and not to its argument.
                    observableRetrofit = o;
                    return observableRetrofit;
                })
                .subscribe(o -> resetGDPRParamsObservable(privacuDomainRequest.getValue()));
    }

    /**
     * Empty on purpose: calling it loads the class, which runs the static block.
     */
    static void init() {
    }

    /**
     * Takes the first two characters of the locale string and upper-cases them, e.g. "en_US" gives
     * "EN". Needs GDPRHandler.lastActivity to hold an activity.
     */
    static String getLanguage() {
        Locale curLocale = GDPRHandler.lastActivity.getValue().getResources().getConfiguration().locale;
        return curLocale.toString().substring(0, 2).toUpperCase();
    }

    private static String getPathUrl(String policyUrl) {
        URL url = null;
        try {
            url = new URL(policyUrl);
        } catch (MalformedURLException e) {
            Logger.d(TAG, e.getMessage());
        }

        String s = (url != null) ? url.getPath().trim() : "";
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private static String getBaseUrl(String policyUrl) {
        URL url = null;
        try {
            url = new URL(policyUrl);
        } catch (MalformedURLException e) {
            Logger.d(TAG, e.getMessage());
        }

        String s = (url != null) ? String.format("%s://%s", url.getProtocol(), url.getAuthority().trim()) : "";
        return !s.endsWith("/") ? s + "/" : s;
    }

    private static Observable<GDPRParams> responseWithParams(RxJavaCallAdapterFactory rxJavaCallAdapterFactory, String privacyUrl) {
        // fromCallable defers the Retrofit build until subscription. Language and company id are
        // read when the API call is made, not when this observable is created.
        return Observable.fromCallable(() ->
                new Retrofit.Builder()
                        .baseUrl(getBaseUrl(privacyUrl))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(rxJavaCallAdapterFactory)
                        .build()
        )
                .map(retrofit -> retrofit.create(GDPRApi.class))
                .flatMap(gdprApi ->
                        gdprApi.getData(getPathUrl(privacyUrl), getLanguage(), companyId.getValue()));
    }

    private static void resetGDPRParamsObservable(String url) {
        // Cancels any earlier request so that only one result stream reaches a closure at a time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        subscription = observableRetrofit.subscribe(new RetrofitSingletonClosure(url));
    }

}
