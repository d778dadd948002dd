package com.weltelio.analytics;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts the session's events (a JSON array) as the request body,
 * with the session id and the device id in the "sid" and "uid" headers.
 */
class SessionStringRequest extends StringRequest {

    private String sid, uid, body;

    public SessionStringRequest(int method, String url, Response.Listener<String> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("sid", Utils.getSafeString(sid));
        headers.put("uid", Utils.getSafeString(uid));
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return Utils.getSafeString(body).getBytes(StandardCharsets.UTF_8);
    }
}
