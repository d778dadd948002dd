/*
 * Runs one MockWebServer on the loopback address at a free port and answers each request from a
 * path-keyed map through a dispatcher. It also rewrites two static URL fields of SDK classes by
 * reflection, so internet checking and the analytics collector reach that server. keysJson builds
 * a keys JSON whose privacy domains point at the same server, and intent wraps it for
 * GameActivity. The dispatcher reads answers on every request, so a test can swap a response while
 * the server runs; close stops it.
 */
package com.ad.example;

import android.content.Intent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * The servers that the game's keys JSON names, played by one MockWebServer on 127.0.0.1:
 * the privacy-policy server (/policy/main, /policy/reserve), the address that internet checking
 * asks (/check) and the WelteLio collector (/collector). Each path answers what answers holds.
 */
public class LocalServers implements AutoCloseable {
    public static final String POLICY = "{\"show_on_start\": true, \"title\": \"Privacy\","
            + " \"start_text\": \"We care about your privacy. Read our policy.\", \"key_link\": \"policy\","
            + " \"register_text\": \"Register policy\", \"privacy_url\": \"https://example.com/privacy\","
            + " \"eula_url\": \"https://example.com/eula\", \"tos_url\": \"https://example.com/tos\"}";

    public final MockWebServer server = new MockWebServer();
    /**
     * Keyed by encoded path. The map is concurrent because the dispatcher reads it on
     * MockWebServer's threads while the test thread may change it.
     */
    public final Map<String, MockResponse> answers = new ConcurrentHashMap<>();

    public LocalServers() throws IOException {
        answers.put("/policy/main", new MockResponse().setBody(POLICY));
        answers.put("/policy/reserve", new MockResponse().setBody(POLICY));
        answers.put("/check", new MockResponse());
        answers.put("/collector", new MockResponse());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so /check?x=1 still matches /check; a path not
                // in the map gets a 404.
                String path = request.getRequestUrl().encodedPath();
                MockResponse answer = answers.get(path);
                return answer != null ? answer : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the OS choose a free port, and url builds addresses with the port actually
        // bound.
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // The fields are set only after start, so the URLs carry the real port. close does not
        // restore them, so they keep pointing here for the rest of the process.
        point("com.ad.internet.RequestHandler", "DEFAULT_CHECKING_URL", url("/check"));
        point("com.weltelio.analytics.WelteLio", "URL", url("/collector"));
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    /* The game's keys JSON, its servers pointed at this machine */
    public JSONObject keysJson() throws JSONException {
        return new JSONObject()
                .put("FlurryID", "EXAMPLEFLURRYAPIKEY0")
                .put("project_type", "native")
                .put("gdpr_support", "default")
                .put("auth_gdpr", true)
                .put("company_id", 7)
                .put("main_privacy_domain", url("/policy/main"))
                .put("reserve_privacy_domain", url("/policy/reserve"))
                .put("versions", new JSONObject().put("game", "1.0").put("sdk", "2.0"));
    }

    public static Intent intent(JSONObject keysJson) {
        return new Intent().putExtra(GameActivity.KEYS_JSON, keysJson.toString());
    }

    /* Points a static address of the SDK at this machine */
    private static void point(String className, String fieldName, String url) {
        try {
            // getDeclaredField finds only a field declared by that class itself, and set(null,
            // ...) needs it to be static. Any lookup or access failure surfaces as an
            // IllegalStateException.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, url);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
