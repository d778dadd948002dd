/*
 * Uploads stored sessions to WelteLio.URL one at a time through a Volley request queue held by a
 * process-wide singleton. send queues a session id, and sendSidSet starts the oldest queued id
 * unless a request is already in flight. sendSession reads that id's stored events and either
 * skips them or posts them as one JSON array. sendNext, reached on success, on HTTP 400 or for a
 * session missing mandatory events, deletes the stored events, drops the id and moves on. Other
 * failures are retried with the same body while the in-flight flag stays set, so later sessions
 * wait.
 */
package com.weltelio.analytics;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

class SessionSender {

    static final String TAG = "WelteLio-ss";
    /**
     * Delay in milliseconds for Timer.schedule: 60,000 ms is one minute between retries.
     */
    static final int    FAIL_SEND_RETRY = 60_000;

    private static volatile SessionSender instance;

    /**
     * Double-checked locking on a volatile field builds the instance once; only the first caller's
     * context is used, and later contexts are ignored.
     */
    public static SessionSender getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionSender.class) {
                if (instance == null) {
                    instance = new SessionSender(context);
                }
            }
        }
        return instance;
    }

    private Set<String>   sidSet;
    private RequestQueue  requestQueue;
    /**
     * True from the moment a request is queued until sendNext runs, including the time spent
     * waiting for a retry.
     */
    private boolean       isSend;
    private String        deviceId;

    private SessionSender(Context context) {
        this.requestQueue = Volley.newRequestQueue(context);
        this.deviceId = DeviceInfo.getInstance(context).getDeviceId();
        // Insertion order decides which session goes next, and sending an id that is already
        // queued adds nothing.
        this.sidSet = new LinkedHashSet<>();
    }

    public void send(String sid) {
        sidSet.add(sid);
        sendSidSet();
    }

    private void sendNext(String sid) {
        // The flag must be cleared before sendSidSet, or its guard would return without starting
        // the next session.
        isSend = false;
        WelteLio.eventsStorage.delete(sid);
        sidSet.remove(sid);
        sendSidSet();
    }

    private void sendSidSet() {
        // (isSend) wait for response
        if (isSend || sidSet.isEmpty()) { return; }

        Iterator<String> iterator = sidSet.iterator();

        if (iterator.hasNext()) {
            String nextSid = iterator.next();
            sendSession(nextSid);
        }
    }

    private void sendSession(String sid) {
        List<String> events = WelteLio.eventsStorage.read(sid);

        if (!Utils.isValidEvents(events)) {
            Log.d(TAG, "no events to send for sid " + sid);
            sendNext(sid);
        } else {
            String eventsString = Utils.createStringFromArray(events);
            String eventsJsonArray = Utils.wrapSquareBrackets(eventsString);

            sendSession(sid, eventsJsonArray);
        }
    }

    private void sendSession(final String sid, final String eventsJsonArray) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i(TAG, "successfully send " + sid);
                sendNext(sid);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "error while send " + sid + ". " + error.toString());

                NetworkResponse response = error.networkResponse;

                // A 400 is treated as final and the session is dropped; any other error, including
                // a missing response, schedules another attempt with no retry limit.
                if (response != null && response.statusCode == 400) {
                    Log.w(TAG, "status code: " + response.statusCode);
                    sendNext(sid);
                } else {
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Cancelling the timer inside its single task ends the timer's thread
                            // after the retry starts.
                            timer.cancel();
                            sendSession(sid, eventsJsonArray);
                        }
                    }, FAIL_SEND_RETRY);
                }
            }
        };

        SessionStringRequest sessionStringRequest = new SessionStringRequest(
                Request.Method.POST, WelteLio.URL,
                listener, errorListener);

        sessionStringRequest.setSid(sid);
        sessionStringRequest.setUid(deviceId);
        sessionStringRequest.setBody(eventsJsonArray);

        Log.i(TAG, "send " + sid);
        isSend = true;
        requestQueue.add(sessionStringRequest);
    }
}
