/*
 * Turns Android activity lifecycle callbacks into RxJava streams, one for each stage from created
 * to destroyed. Each callback pushes the Activity into a private PublishSubject, and the matching
 * public Observable field exposes that subject for subscribing. One instance is kept in a static
 * field and returned by getInstace. Android calls these methods only after the object is
 * registered with an Application, and until then the streams emit nothing.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.mirorix.utils.Logger;

import rx.Observable;
import rx.subjects.PublishSubject;

final public class RxApplicationLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private final String TAG = "RxApplicationLifecycleCallbacks";
    final public Observable<Activity> onActivityCreated;
    final public Observable<Activity> onActivityStarted;
    final public Observable<Activity> onActivityResumed;
    final public Observable<Activity> onActivityPaused;
    final public Observable<Activity> onActivityStopped;
    final public Observable<Activity> onActivityDestroyed;

    /**
     * A PublishSubject keeps no buffer, so a subscriber receives only activities emitted after it
     * subscribes; for example, the creation of an activity that already exists is never replayed.
     */
    private final PublishSubject<Activity> onCreateSubject = PublishSubject.create();
    private final PublishSubject<Activity> onStartSubject = PublishSubject.create();
    private final PublishSubject<Activity> onResumeSubject = PublishSubject.create();
    private final PublishSubject<Activity> onPauseSubject = PublishSubject.create();
    private final PublishSubject<Activity> onStopSubject = PublishSubject.create();
    private final PublishSubject<Activity> onDestroySubject = PublishSubject.create();

    private RxApplicationLifecycleCallbacks() {
        // asObservable hides each subject behind a plain Observable, so code holding the public
        // fields can subscribe but cannot push events of its own.
        onActivityCreated = onCreateSubject.asObservable();
        onActivityStarted = onStartSubject.asObservable();
        onActivityResumed = onResumeSubject.asObservable();
        onActivityPaused = onPauseSubject.asObservable();
        onActivityStopped = onStopSubject.asObservable();
        onActivityDestroyed = onDestroySubject.asObservable();
    }

    static RxApplicationLifecycleCallbacks rxApplicationLifecycleCallbacks;

    /**
     * Builds the instance on the first call that finds the static field null and returns the
     * stored object afterwards, so registration and subscriptions should share this one object.
     */
    static public RxApplicationLifecycleCallbacks getInstace() {
        if (rxApplicationLifecycleCallbacks == null) synchronized (AdInstance.class) {
            try {
                rxApplicationLifecycleCallbacks = new RxApplicationLifecycleCallbacks();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return rxApplicationLifecycleCallbacks;
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        onCreateSubject.onNext(activity);
        Logger.d(TAG, "onActivityCreated: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        onStartSubject.onNext(activity);
        Logger.d(TAG, "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        onResumeSubject.onNext(activity);
        Logger.d(TAG, "onActivityResumed: " + activity.getLocalClassName());
    }

    /**
     * From the paused stage onward the log line is written before subscribers are notified, the
     * reverse of the created, started and resumed callbacks.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Logger.d(TAG, "onActivityPaused: " + activity.getLocalClassName());
        onPauseSubject.onNext(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.d(TAG, "onActivityStopped: " + activity.getLocalClassName());
        onStopSubject.onNext(activity);
    }

    /**
     * No subject exists for this stage, so saved-state events reach no subscriber.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.d(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
        onDestroySubject.onNext(activity);
    }

}
