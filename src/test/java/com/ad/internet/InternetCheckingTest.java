/*
 * Robolectric tests drive InternetChecking, either through "internet_check" bus events that carry
 * a map of url, listener and timeInterval or by direct calls, against local mock servers. They
 * assert on three things: the answers each Listener records, the request paths the server
 * recorded, and the events in the EventLog. The helpers share state: asked accumulates every
 * drained request path, and awaitCheck stamps lastCheck, which connectivity then uses to wait out
 * the 3 s window. For that reason awaitCheck must run before each connectivity change.
 */
package com.ad.internet;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.ad.gdpr.ShortGDPRContentActivity;
import com.ad.wrapper.Rx;
import com.mirorix.events.InternetConnectionListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InternetCheckingTest {
    private final EventLog log = new EventLog();
    /**
     * Cumulative for the whole test because takeRequest removes each request from the server's
     * queue, so the counts awaited later (2, then 3) are totals since start.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Zero until the first awaitCheck, which makes connectivity's wait max(0, negative) = 0.
     */
    private long lastCheck;

    /* A game's listener: records each answer and when it came */
    static class Listener implements InternetConnectionListener {
        /**
         * Copy-on-write lists let a callback add entries while the test thread reads them.
         */
        final List<String> answers = new CopyOnWriteArrayList<>();
        final List<Long> times = new CopyOnWriteArrayList<>();

        @Override public void onInternetConnectionSucceeded() {
            // The time is stored before the answer, so once answers holds n entries, times holds
            // at least n.
            times.add(System.currentTimeMillis());
            answers.add("ok");
        }

        @Override public void onInternetConnectionNotEstablished() {
            times.add(System.currentTimeMillis());
            answers.add("none");
        }
    }

    /**
     * Polls every 20 ms of log.run until count answers arrive, and fails after 15 s with the
     * answers so far in the message.
     */
    private void await(Listener listener, int count) {
        for (long end = System.currentTimeMillis() + 15000; listener.answers.size() < count; log.run(20)) {
            assertTrue("answers so far " + listener.answers, System.currentTimeMillis() < end);
        }
    }

    /**
     * The value ("single", "periodic" or "stop") picks the mode, and the same listener object ties
     * a stop to its earlier periodic check.
     */
    private static void check(String value, String url, Listener listener, int timeInterval) {
        Map<String, Object> map = new HashMap<>();
        map.put("url", url);
        map.put("listener", listener);
        map.put("timeInterval", timeInterval);
        Rx.publish("internet_check", "Game", "value", value, "map", map);
    }

    private long asked(LocalServers servers, String path) throws InterruptedException {
        RecordedRequest request;
        // A 1 ms timeout drains whatever has arrived without blocking, ending at the first empty
        // poll.
        while ((request = servers.server.takeRequest(1, TimeUnit.MILLISECONDS)) != null) {
            asked.add(request.getRequestUrl().encodedPath());
        }
        // Counts exact path matches over everything drained so far, not just this call's requests.
        return asked.stream().filter(path::equals).count();
    }

    private void awaitCheck(LocalServers servers, long count) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; asked(servers, "/check") < count; log.run(20)) {
            assertTrue("asked so far " + asked, System.currentTimeMillis() < end);
        }
        // Stamped when the count is seen, which is slightly after the request, so the 3200 ms in
        // connectivity is measured from here.
        lastCheck = System.currentTimeMillis();
    }

    /* The active network changes (after the 3 s in which a listener's next single check is dropped) */
    private void connectivity(NetworkInfo network) {
        // Waits until 3200 ms after the last check, 200 ms past the 3 s window. For example,
        // lastCheck 10000 and now 11000 runs 2200 ms; if the window has already passed, it runs 0.
        log.run(Math.max(0, lastCheck + 3200 - System.currentTimeMillis()));
        Application app = RuntimeEnvironment.getApplication();
        // A null NetworkInfo means no active network; the broadcast must follow the change so
        // receivers read the new state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void gameChecksAtStartAndOnConnectivityChangesAndTheStateGatesAds() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson())).setup();

            // InternetState asks the default address (LocalServers points it at /check) at start
            awaitCheck(servers, 1);
            log.await("policy_ready");
            Intent policy;
            // Polls until the game starts the policy screen, whose intent is reused to build that
            // screen.
            while ((policy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
                log.run(20);
            }
            ActivityController<ShortGDPRContentActivity> screen =
                    Robolectric.buildActivity(ShortGDPRContentActivity.class, policy).setup();
            screen.get().findViewById(com.ad.gdpr.R.id.accept_policy_button).performClick();
            log.await("policy_accepted");
            // The screen is torn down only after policy_accepted is logged.
            screen.pause().stop().destroy();
            log.await("interstitial_ready");
            log.await("banner_enable");

            // the connection goes and the next check is answered 504: ads are held back
            servers.answers.put("/check", new MockResponse().setResponseCode(504));
            connectivity(null);
            awaitCheck(servers, 2);
            log.await("banner_disable");
            Rx.publish("show_interstitial", "Game");
            // 1.5 s is given for a show to happen, so the zero count shows the request was held
            // back rather than not yet handled.
            log.run(1500);
            assertEquals(0, log.all("show_interstitial_network").size());

            // it comes back and the check succeeds: the banner and interstitials come back
            servers.answers.put("/check", new MockResponse());
            connectivity(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            awaitCheck(servers, 3);
            // The second banner_enable; the first came at start.
            log.await("banner_enable", 2);
            Rx.publish("show_interstitial", "Game");
            log.await("show_interstitial_network");
        }
    }

    @Test
    public void singleCheckSucceedsUnlessTheAnswerIs504OrNone() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            InternetChecking.getInstance(Robolectric.buildActivity(Activity.class).get());
            // Without this wait, events published at once could be missed by subscribers that are
            // not yet attached.
            log.run(300); // the bus subscribers attach on a computation thread
            servers.answers.put("/error", new MockResponse().setResponseCode(500));
            servers.answers.put("/gateway", new MockResponse().setResponseCode(504));
            servers.answers.put("/silent", new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
            Listener byDefault = new Listener(), error = new Listener(), gateway = new Listener(), silent = new Listener();

            // An empty url uses the default address, which is why exactly one /check is asked
            // below.
            check("single", "", byDefault, 0);
            check("single", servers.url("/error"), error, 0);
            check("single", servers.url("/gateway"), gateway, 0);
            check("single", servers.url("/silent"), silent, 0);
            for (Listener listener : List.of(byDefault, error, gateway, silent)) {
                await(listener, 1);
            }
            // Extra time lets any second answer arrive, so the single-element lists also prove
            // there is one answer per check.
            log.run(500);

            assertEquals(List.of("ok"), byDefault.answers);
            assertEquals(1, asked(servers, "/check"));
            // A 500 still counts as connected; only a 504 or no response at all gives "none".
            assertEquals(List.of("ok"), error.answers);
            assertEquals(List.of("none"), gateway.answers);
            assertEquals(List.of("none"), silent.answers);

            // a listener (a screen's) is let go once its check has been answered
            Listener screen = new Listener();
            WeakReference<Listener> released = new WeakReference<>(screen);
            // The only strong reference is the local variable, cleared below once the answer
            // arrives.
            InternetChecking.getInstance(null).checkInternetAccess(servers.url("/check"), screen);
            await(screen, 1);
            screen = null;
            // Runs past the 3 s window before collecting, and then up to ten GC passes 100 ms
            // apart.
            log.run(3500);
            for (int i = 0; i < 10 && released.get() != null; i++) {
                System.gc();
                log.run(100);
            }
            assertNull(released.get());
        }
    }

    @Test
    public void periodicCheckRepeatsEveryIntervalOfAtLeast3SecondsUntilStopped() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            InternetChecking.getInstance(Robolectric.buildActivity(Activity.class).get());
            log.run(300);
            Listener listener = new Listener();

            // An interval of 1 still gives gaps of about 3 s, as the bounds below check.
            check("periodic", servers.url("/check"), listener, 1);
            await(listener, 3);
            check("stop", null, listener, 0);
            // 4.5 s is longer than one gap, so a fourth check after the stop would show up in both
            // counts.
            log.run(4500);

            assertEquals(List.of("ok", "ok", "ok"), listener.answers);
            assertEquals(3, asked(servers, "/check"));
            for (int i = 1; i < 3; i++) {
                long gap = listener.times.get(i) - listener.times.get(i - 1);
                // Both gaps between the three answers must fall strictly between 2800 and 4500 ms.
                assertTrue("gap " + gap, gap > 2800 && gap < 4500);
            }
        }
    }
}
