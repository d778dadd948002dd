/*
 * Checks internet reachability for one InternetConnectionListener by sending an HTTP GET to the
 * configured URL, or to DEFAULT_CHECKING_URL when it is empty, and reporting the result on the
 * Android main thread. Callers set the listener, url and interval, then push "single" or
 * "periodic" through requestByValue; the two pipelines built in the constructor throttle these and
 * either request once or start a repeating interval. stopRequest emits on localStop, which ends
 * the periodic pipeline and suppresses pending notifications. Each request also starts a timeout
 * reporter that the "stop_check_timeout" event cancels.
 */
package com.ad.internet;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.events.InternetConnectionListener;
import com.mirorix.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorNotImplementedException;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

class RequestHandler {
  static final String TAG = "SSDLOG-InternetChecking-RH";
  static String DEFAULT_CHECKING_URL = "https://google.com";

  private BehaviorSubject<String> reqByVal;
  private InternetConnectionListener listener;
  /**
   * Emitting here terminates every takeUntil(localStop) chain, including the periodic pipeline,
   * which does not restart on later "periodic" values.
   */
  private PublishSubject<Boolean> localStop = PublishSubject.create();
  private int timeInterval;
  private String url;

  RequestHandler() {
    this.reqByVal = BehaviorSubject.create();
    // switchMap replaces the running interval with each accepted "periodic" value, and
    // startWith(-1) makes the first check run at once rather than after one interval; the interval
    // also serves as the request timeout.
    this.reqByVal.filter(flag -> flag.equals("periodic"))
        .throttleFirst(3L, TimeUnit.SECONDS)
        .switchMap(tick -> Observable.interval(timeInterval, TimeUnit.MILLISECONDS)
            .startWith(-1L))
        .takeUntil(localStop)
        .subscribe(tick -> requestUrl(timeInterval),
            error -> { throw new OnErrorNotImplementedException(error); });

    // Single checks pass a timeout of 0, which the timer's filter uses to suppress the
    // not-established report, and they are not ended by localStop.
    this.reqByVal.filter(flag -> flag.equals("single"))
        .throttleFirst(3L, TimeUnit.SECONDS)
        .subscribe(tick -> requestUrl(0L),
            error -> { throw new OnErrorNotImplementedException(error); });
  }

  InternetConnectionListener getListener() {
    return listener;
  }

  void setListener(InternetConnectionListener listener) {
    this.listener = listener;
  }

  String getUrl() {
    return url;
  }

  void setUrl(String url) {
    // null is stored as empty so that requestUrl falls back to DEFAULT_CHECKING_URL.
    this.url = url == null ? "" : url;
  }

  long getTimeInterval() {
    return this.timeInterval;
  }

  void setTimeInterval(int timeInterval) {
    // Converts seconds to milliseconds with a 3000 floor: 5 becomes 5000, while 3 or less,
    // including zero or negative values, becomes 3000.
    this.timeInterval = timeInterval > 3 ? timeInterval * 1000 : 3000;
  }

  private void requestUrl(long timeout) {

    // setUrl must have been called first; while url is still null, isEmpty throws before the try
    // block is reached.
    String checkingUrl = this.url;
    if (checkingUrl.isEmpty()) {
      checkingUrl = DEFAULT_CHECKING_URL;
    }

    HttpURLConnection urlConnection = null;
    try {
      URL url = new URL(checkingUrl);
      urlConnection = (HttpURLConnection) url.openConnection();
      // Both limits are 3 seconds, so a stalled connect or read throws and is handled by the catch
      // branch.
      urlConnection.setReadTimeout(3000);
      urlConnection.setConnectTimeout(3000);
      urlConnection.setRequestMethod("GET");    // Get method
      urlConnection.setDoInput(true);           // Read

      // Reports a failed connection whenever the timeout elapses before the request has finished
      Observable.timer(timeout, TimeUnit.MILLISECONDS)
          .filter(val -> (timeout != 0))
          .repeat()
          .takeUntil(Wrapper.events.filter(e -> "stop_check_timeout".equals(e.get("id"))))
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(tick -> this.listener.onInternetConnectionNotEstablished());

      // Making GET request
      urlConnection.connect();

      // Blocks until the server answers; a failure or timeout here throws and moves to the catch
      // branch.
      int responseCode = urlConnection.getResponseCode();

      Logger.v(TAG, urlConnection.getURL() + " " + Integer.toString(responseCode));

      // Any code other than 504 Gateway Timeout, including 4xx and 5xx responses, is reported as a
      // successful connection.
      if (responseCode != HttpURLConnection.HTTP_GATEWAY_TIMEOUT) {
        Observable.just(this.listener)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(localStop)
            .doOnNext(n -> Logger.d(TAG, "Internet Success"))
            .subscribe(listener -> listener.onInternetConnectionSucceeded(),
                error -> { throw new OnErrorNotImplementedException(error); }
            );

      } else {
        Observable.just(this.listener)
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil(localStop)
            .doOnNext(n -> Logger.d(TAG, "Internet Not Established"))
            .subscribe(listener -> listener.onInternetConnectionNotEstablished(),
                error -> { throw new OnErrorNotImplementedException(error); }
            );
      }
    }
    catch (Exception ex) {
      Logger.e(TAG, ex);
      ex.printStackTrace();
      // Exceptions such as an unknown host or a timed-out connect are reported as not established
      // on the main thread.
      Observable.just(this.listener)
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .takeUntil(localStop)
          .subscribe(listener -> listener.onInternetConnectionNotEstablished(),
              error -> { throw new OnErrorNotImplementedException(error); }
          );
    }
    finally {
      // Runs on every outcome and publishes "stop_check_timeout", the same id the timeout
      // reporter's takeUntil filter checks for.
      Rx.publish("stop_check_timeout", TAG);
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
  }

  void stopRequest() {
    this.localStop.onNext(true);
  }

  /**
   * Only "periodic" and "single" pass the filters, and a repeat within three seconds of the last
   * accepted value of the same kind is dropped by throttleFirst.
   */
  void requestByValue(String val) {
    this.reqByVal.onNext(val);
  }
}
