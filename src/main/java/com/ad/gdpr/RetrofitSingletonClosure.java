/*
 * Handles the single result of a privacy-settings request made against url and turns it into bus
 * events through Rx.publish. Any error publishes gdpr_error_response and may ask for the request
 * to be rebuilt by publishing reset_policy_observable with a domain: an HTTP error from the main
 * domain asks for the reserve domain at once, while any other error asks for the main domain after
 * ten seconds. A non-null result is published as gdpr_ready.
 */
package com.ad.gdpr;

import com.ad.wrapper.Rx;
import com.mirorix.utils.Logger;

import java.util.concurrent.TimeUnit;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.OnErrorNotImplementedException;

final class RetrofitSingletonClosure extends Subscriber<GDPRParams> {
    /**
     * The domain this subscriber's request used; onError compares it with the main domain to
     * choose the fallback.
     */
    final String url;

    RetrofitSingletonClosure(String url){
        this.url = url;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Rx.publish("gdpr_error_response", RetrofitSingleton.TAG);

        // An HTTP error from any url other than the main domain is only logged, so the reserve
        // domain never asks for itself again.
        if (e instanceof HttpException) {
            Logger.d(RetrofitSingleton.TAG, String.format("Error response code: %s. message: %s", ((HttpException) e).code(), e.getMessage()));
            // The main domain failed, so switch to the reserve one
            if (url.equals(RetrofitSingleton.mainPrivacyDomain.getValue())) {
                Rx.publish("reset_policy_observable", RetrofitSingleton.TAG, "value", RetrofitSingleton.reservePrivacyDomain.getValue());
            }
        } else {
            Logger.d(RetrofitSingleton.TAG, String.format("Error response message: %s", e.getMessage()));
            // Retry with the main domain after a delay
            Observable.timer(10000L, TimeUnit.MILLISECONDS)
                    .subscribe(aLong -> Rx.publish("reset_policy_observable", RetrofitSingleton.TAG, "value", RetrofitSingleton.mainPrivacyDomain.getValue()));
        }
    }

    @Override
    public void onNext(GDPRParams response) {
        if ( response != null ) {
            // Observable.just emits the one value at once, so gdpr_ready is published on the
            // thread that delivered onNext.
            Observable.just(response).subscribe(
                    value -> {
                        Rx.publish("gdpr_ready", "value", value);
                    },
                    error -> {
                        throw new OnErrorNotImplementedException(error);
                    }
            );
        } else {
            // A null result publishes neither gdpr_ready nor a reset, so no further request is
            // asked for.
            Logger.e(RetrofitSingleton.TAG, "NULL RESPONSE");
        }
    }
}
