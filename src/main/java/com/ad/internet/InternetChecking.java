/*
 * Routes internet-check requests that arrive as maps on the "internet_check" Rx channel to a
 * single check, a periodic check, or stopping the periodic checks, all keyed by their listener.
 * The singleton's private constructor subscribes three filtered streams that switch on the outer
 * map's "value" entry and read url, listener and timeInterval from its inner "map". Handlers live
 * in two static sets shared by all callers: singleSet holds one until three seconds after its
 * request is issued, and periodicSet holds one until it is stopped. A listener that already has a
 * handler gets that handler reused with the new settings. onCreate sets the log level and then
 * creates the singleton.
 */
package com.ad.internet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.events.InternetConnectionListener;
import com.mirorix.utils.Logger;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.schedulers.Schedulers;

public class InternetChecking extends Wrapper {

  static final String TAG = "SSDLOG-InternetChecking";
  private static InternetChecking internetChecking;
  Observable<Map> internetConnectionCheck;
  /**
   * Static, so it is shared by all callers; entries leave only through stopPeriodicRequests.
   */
  private static Set<RequestHandler> periodicSet = new HashSet<>();
  /**
   * Holds handlers whose single check is in flight; each is removed three seconds after
   * requestByValue returns.
   */
  private static Set<RequestHandler> singleSet = new HashSet<>();

  @Override public void onCreate(Bundle savedInstanceState) {
    if (getBuildConfigDebugValue(activity)) {
      Logger.setLogLevel(Log.VERBOSE);
    } else {
      Logger.setLogLevel(8);
    }
    // Only the first call builds the instance and its three subscriptions; later onCreate calls
    // reuse it.
    getInstance(activity);
  }

  /**
   * Synchronized so two concurrent first calls cannot create two instances, each subscribing to
   * the channel; once the instance is set, the activity argument is ignored.
   */
  public static synchronized InternetChecking getInstance(Activity activity) {
    if (internetChecking == null) {
      internetChecking = new InternetChecking(activity);
    }

    return internetChecking;
  }

  public InternetChecking() {
  }

  private InternetChecking(final Activity activity) {
    internetConnectionCheck = Rx.<Map> subscribe("internet_check").map(m -> m);
    // "stop" messages are read only for their listener; any url or interval entries are ignored.
    internetConnectionCheck.filter(f -> f.get("value").equals("stop"))
        .map(f -> f.get("map"))
        .cast(Map.class)
        .map(m -> m.get("listener"))
        .cast(InternetConnectionListener.class)
        .doOnNext(il -> stopInternetChecking(il))
        .subscribe(lg -> {}, e -> {
          // Any error, such as a message with no "value" entry failing the filter, is rethrown and
          // ends this subscription, so later "stop" messages are no longer handled.
          throw new OnErrorNotImplementedException(e);
        });
    internetConnectionCheck.filter(f -> f.get("value").equals("single"))
        .flatMap(m -> Observable.just(m.get("map")))
        .cast(Map.class)
        .doOnNext(map -> {
          checkInternetAccess((String) map.get("url"),
              (InternetConnectionListener) map.get("listener"));
        })
        .subscribe(map -> {
        }, e -> {
          throw new OnErrorNotImplementedException(e);
        });
    internetConnectionCheck.filter(f -> f.get("value").equals("periodic"))
        .flatMap(m -> Observable.just(m.get("map")))
        .cast(Map.class)
        .doOnNext(map -> {
          // The interval is unboxed to int, so a "periodic" map without "timeInterval" fails here.
          startInternetChecking((String) map.get("url"), (Integer) map.get("timeInterval"),
              (InternetConnectionListener) map.get("listener"));
        })
        .subscribe(map -> {

        }, e -> {
          throw new OnErrorNotImplementedException(e);
        });
  }

  private RequestHandler getRequestHandler(InternetConnectionListener internetConnectionListener,
      String url, int timeInterval) {
    RequestHandler rh = new RequestHandler();

    rh.setListener(internetConnectionListener);
    rh.setUrl(url);
    rh.setTimeInterval(timeInterval);
    return rh;
  }

  public void checkInternetAccess(String url,
      final InternetConnectionListener internetConnectionListener) {
    if (internetConnectionListener != null) {
      // Handlers are matched by listener equality. If one exists, its url is replaced and it is
      // reused; otherwise defaultIfEmpty emits a fresh handler with interval 0. The fallback
      // handler is built eagerly even when it goes unused, and adding an existing handler back to
      // the HashSet changes nothing.
      Observable.from(singleSet)
          .filter(rh -> rh.getListener().equals(internetConnectionListener))
          .doOnNext(rh -> rh.setUrl(url))
          .defaultIfEmpty(getRequestHandler(internetConnectionListener, url, 0))
          .doOnNext(rh -> singleSet.add(rh))
          .observeOn(Schedulers.io())
          .doOnNext(rh -> Logger.d(TAG, "single start"))
          .doOnNext(rh -> rh.requestByValue("single"))
          // released once its answer is in and its 3 s throttle is over
          .delay(3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
          .subscribe(singleSet::remove, e -> {
            throw new OnErrorNotImplementedException(e);
          });
    } else {
      Logger.e(TAG, "internetConnectionListener is null");
    }
  }

  public void startInternetChecking(String url, int timeInterval,
      final InternetConnectionListener internetConnectionListener) {
    if (internetConnectionListener != null) {
      // Matching works as in checkInternetAccess, but the interval is updated too. The handler
      // stays in periodicSet after requestByValue returns, so a second call for the same listener
      // reuses the stored handler object.
      Observable.from(periodicSet)
          .filter(rh -> rh.getListener().equals(internetConnectionListener))
          .doOnNext(rh -> rh.setUrl(url))
          .doOnNext(rh -> rh.setTimeInterval(timeInterval))
          .defaultIfEmpty(getRequestHandler(internetConnectionListener, url, timeInterval))
          .doOnNext(rh -> periodicSet.add(rh))
          .observeOn(Schedulers.io())
          .doOnNext(rh -> Logger.d(TAG, "periodic start"))
          .doOnNext(rh -> rh.requestByValue("periodic"))
          .subscribe(lg -> {}, e -> {
            throw new OnErrorNotImplementedException(e);
          });
    } else {
      Logger.e(TAG, "internetConnectionListener is null");
    }
  }

  public void stopInternetChecking(final InternetConnectionListener internetConnectionListener) {
    if (internetConnectionListener != null) {
      // flatMap runs stopPeriodicRequests for this listener, so "stop request" is logged once per
      // matching handler stopped. Nothing is logged when the listener has no periodic check.
      Observable.just(internetConnectionListener)
          .flatMap(listener -> stopPeriodicRequests(listener))
          .subscribe(lg -> Logger.d(TAG, "stop request"), e -> {
            throw new OnErrorNotImplementedException(e);
          });
    } else {
      Logger.e(TAG, "internetConnectionListener is null");
    }
  }

  // Called from InternetCheckingLambda35.
  static Observable<RequestHandler> stopPeriodicRequests(InternetConnectionListener internetConnectionListener) {
    // iterate over a copy, matching entries are removed from the set below
    return Observable.from(new HashSet<>(periodicSet))
        .filter(rh -> rh.getListener().equals(internetConnectionListener))
        .doOnNext(rh -> rh.stopRequest())
        .doOnNext(periodicSet::remove)
        .map(rh -> rh);
  }
}
