/*
 * Runs GameActivity against local mock servers and checks the three gates an interstitial request
 * must pass before the network is asked to show: internet, the base policy being accepted, and the
 * policy screen being closed. Requests are published through ask, which waits out the 3.1 s
 * throttle, and the test watches the EventLog for show_interstitial_network. The timestamps
 * checked and asked carry from one phase to the next, so the phases must run in this order.
 * awaitInternet polls AdManager until the internet state flips.
 */
package com.ad.wrapper;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.ad.gdpr.ShortGDPRContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.MockResponse;

import static com.ad.wrapper.InterstitialTest.ask;
import static com.ad.wrapper.InterstitialTest.awaitLast;
import static com.ad.wrapper.InterstitialTest.awaitSender;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/* The gates before an interstitial is shown: internet, the base policy still to show, the policy screen open */
@RunWith(RobolectricTestRunner.class)
public class InterstitialGatesTest {
    @Test
    public void nothingIsShownWithoutInternetOrWhileThePolicyIsPending() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            // A 504 from /check makes the connectivity check fail, which awaitInternet(false) then
            // waits for.
            servers.answers.put("/check", new MockResponse().setResponseCode(504));
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson())).setup();
            awaitLast(log, "interstitial_ready", true);
            log.await("policy_ready");
            // Keeps the intent of the policy screen opened at start, so the same screen can be
            // built and accepted later.
            Intent policyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

            // no internet: nothing
            awaitInternet(log, false);
            // Marks when the failing check was seen, so the next check can be timed from it.
            long checked = System.currentTimeMillis();
            // With lastAsked 0 the throttle wait is negative, so the request goes out at once.
            long asked = ask(log, "show_interstitial", 0);
            log.run(1000);
            assertTrue(log.all("show_interstitial_network").isEmpty());

            // internet back after a connectivity change (a check 3 s after the last one); the base policy not
            // accepted yet: it is asked for, no ad
            servers.answers.put("/check", new MockResponse());
            // Runs until 3.1 s after checked: if 1200 ms have passed, this runs 1900 ms more.
            log.run(checked + 3100 - System.currentTimeMillis());
            // The connectivity broadcast makes the wrapper check again, now against the 200
            // answer.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            awaitInternet(log, true);
            asked = ask(log, "show_interstitial", asked);
            log.await("show_policy_content_local");
            log.run(500);
            assertTrue(log.all("show_interstitial_network").isEmpty());

            // accepted, but its screen is still open: nothing
            ActivityController<ShortGDPRContentActivity> policy =
                    Robolectric.buildActivity(ShortGDPRContentActivity.class, policyScreen).setup();
            // Accepting from the screen's own button is what produces policy_accepted.
            policy.get().findViewById(com.ad.gdpr.R.id.accept_policy_button).performClick();
            log.await("policy_accepted");
            asked = ask(log, "show_interstitial", asked);
            log.run(500);
            assertTrue(log.all("show_interstitial_network").isEmpty());

            // the screen closed: the interstitial asked for while the policy was pending is shown
            log.run(asked + 2100 - System.currentTimeMillis());
            // Closing the screen releases the request kept while the policy was pending; it comes
            // back with AdManager as its sender.
            policy.pause().stop().destroy();
            awaitSender(log, "show_interstitial", "AdManager");
            log.await("interstitial_closed");
            // One network show in all means each request blocked by a gate showed nothing.
            assertEquals(1, log.all("show_interstitial_network").size());
        }
    }

    /**
     * Polls every 20 ms and fails after 30 s if the state never matches.
     */
    static void awaitInternet(EventLog log, boolean state) {
        long end = System.currentTimeMillis() + 30000;
        while (AdManager.internetState(true) != state) {
            if (System.currentTimeMillis() > end) {
                fail("internet state not " + state);
            }
            log.run(20);
        }
    }
}
