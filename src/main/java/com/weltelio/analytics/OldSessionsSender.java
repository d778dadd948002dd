package com.weltelio.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Sends the sessions left in the storage by earlier runs (all but the current one).
 */
class OldSessionsSender {

    static final String TAG = "WelteLio-oss";

    private Context context;
    private String  currentSid;

    public OldSessionsSender(Context context, String currentSid) {
        this.context = context.getApplicationContext();
        this.currentSid = currentSid;
    }

    public void send() {
        for (String sid : WelteLio.eventsStorage.getSids()) {
            if (!sid.equals(currentSid)) {
                Log.d(TAG, "old session " + sid);
                SessionSender.getInstance(context).send(sid);
            }
        }
    }
}
