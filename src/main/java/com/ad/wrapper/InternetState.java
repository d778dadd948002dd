/*
 * Watches network connectivity for the current activity and keeps a boolean internet state. A
 * broadcast receiver is registered when an activity starts and unregistered when one stops. The
 * receiver's connectivity type feeds a throttled, de-duplicated stream, and each emitted change
 * publishes an internet_check event carrying this instance's listener. The listener's success and
 * failure callbacks update the behavior subject, which starts at true and is read by getState and
 * getInternetStateBehaviour.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirorix.events.InternetConnectionListener;
import com.mirorix.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class InternetState {

    private static final int TYPE_WIFI = 1;
    private static final int TYPE_MOBILE = 2;
    private static final int TYPE_NOT_CONNECTED = 0;
    /**
     * Static and shared, so every instance subscribes to the same lifecycle streams.
     */
    private static Observable<Activity> onStop = Rx.subscribeToLifecycle("activity_on_stop").share();
    private static Observable<Activity> onStarted = Rx.subscribeToLifecycle("activity_on_start").share();
    private static String TAG = "eco-sad-internet-state";
    private final BroadcastReceiver receiver;
    private PublishSubject<Integer> internetStateChanged = PublishSubject.create();
    private BehaviorSubject<Boolean> internetStateBehaviourSubject = BehaviorSubject.create(true);
    /**
     * Routes receiver results into internetStateChanged, where throttling and de-duplication
     * happen.
     */
    private InternetConnectionStateListener stateListeners = state -> {
        internetStateChanged.onNext(state);
    };
    private InternetConnectionListener internetConnectionListener = new InternetConnectionListener() {
        @Override
        public void onInternetConnectionSucceeded() {
            internetStateBehaviourSubject.onNext(true);
        }

        @Override
        public void onInternetConnectionNotEstablished() {
            internetStateBehaviourSubject.onNext(false);
        }
    };


    public InternetState(Context context) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "");
        params.put("listener", internetConnectionListener);

        // Emits at most the last state of each 500 ms window, then skips it if it equals the
        // previous emission. For example, wifi(1), none(0), wifi(1) within one window emits only
        // 1, and nothing at all if 1 was the last value sent. The state itself is not passed on;
        // it only triggers a fresh check with the same params.
        internetStateChanged.throttleLast(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .doOnNext(state -> {
                    Rx.publish(
                            "internet_check",
                            TAG,
                            "value",
                            "single",
                            "map",
                            params);

                }).subscribe();

        internetStateBehaviourSubject
                .doOnNext(b -> Logger.d(TAG, "state changed:" + b.toString()))
                .subscribe();

        // Runs one check at construction, so the state is refreshed before any connectivity
        // broadcast arrives.
        Rx.publish(
                "internet_check",
                TAG,
                "value",
                "single",
                "map",
                params);

        Logger.d(TAG, " registerReceiver(context):" + Thread.currentThread());

        onStop.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(c->unregisterReceiver(c))
                .subscribe(x -> Logger.d(TAG, "unregisterReceiver:" + Thread.currentThread()), e -> Logger.d(TAG, "unregisterReceiver error:" + Thread.currentThread()));

        // The constructing context must be an Activity, or the cast fails. The receiver is
        // registered for it right away and again for each later started activity, always on the
        // main thread.
        onStarted.mergeWith(Observable.just((Activity) context)
                .takeUntil(onStarted))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(c->registerReceiver(c))
                .subscribe(x -> Logger.d(TAG, "registerReceiver:" + Thread.currentThread()), e -> Logger.d(TAG, "registerReceiver error:" + Thread.currentThread()));

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notifyConnectionStateChanged(getConnectivityStatus(context));
            }

            /*
            *return TYPE_NOT_CONNECTED =0
            * return TYPE_WIFI =1
            * return TYPE_MOBILE = 2
            */
            private int getConnectivityStatus(Context context) {
                // Returns 1 for Wi-Fi and 2 for mobile. Any other type, or no active network,
                // gives 0.
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null) {
                    if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                        return TYPE_WIFI;

                    if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        return TYPE_MOBILE;
                    }
                }
                return TYPE_NOT_CONNECTED;
            }
        };
    }


    public BehaviorSubject<Boolean> getInternetStateBehaviour() {
        return internetStateBehaviourSubject;
    }

    /**
     * Notify listeners about connectivity change.
     */
    private void notifyConnectionStateChanged(int state) {
        stateListeners.onConnectionStateChanged(state);
    }

    /**
     * Register BroadcastReceiver to notify about network changes.
     *
     * @param context
     */
    private void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Unregister {@link #receiver} receiver.
     *
     * @param context
     */
    private void unregisterReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * Reports the latest listener result, and true until a check reports failure.
     */
    public boolean getState() {
        return internetStateBehaviourSubject.getValue();
    }

    /**
     * Inner listener which will be notified on connectivity
     * changes.
     */
    interface InternetConnectionStateListener {
        void onConnectionStateChanged(int state);
    }

}
