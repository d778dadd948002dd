/*
 * Drives the policy fetch through failures scripted on the local server, then checks custom
 * support. The server's answers are swapped mid-run. The request paths drained from the server
 * queue show which domain was asked at each stage.
 */
package com.ad.gdpr;

import android.app.Activity;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.ad.wrapper.Rx;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/*
 * gdpr_support custom; the main domain answers 500 (-> the reserve domain), the reserve one drops the
 * connection (-> the main one again after 10 s), which then answers
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyErrorTest {
    @Test
    public void errorsSwitchDomainsAndCustomSupportShowsOnRequest() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            servers.answers.put("/policy/main", new MockResponse().setResponseCode(500));
            servers.answers.put("/policy/reserve",
                    new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "custom"))).setup();

            // Count 2: one error from each domain.
            log.await("gdpr_error_response", 2);
            // Swapped in now, so the retry of the main domain succeeds.
            servers.answers.put("/policy/main", new MockResponse().setBody(LocalServers.POLICY));
            // 8 s stays under the 10 s wait before the retry, so there is no third request and no
            // gdpr_ready yet.
            log.run(8000);
            assertEquals(List.of("/policy/main", "/policy/reserve"), policyPaths(servers));
            assertTrue(log.all("gdpr_ready").isEmpty());

            log.await("policy_ready");
            // Exactly one request, to the main domain, between the errors and policy_ready.
            assertEquals(List.of("/policy/main"), policyPaths(servers));
            assertEquals(2, log.all("gdpr_error_response").size());

            // custom support: nothing at start, show_policy_content opens the base policy
            log.run(1000);
            // With custom support, no policy screen starts by itself.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            Rx.publish("show_policy_content", "Game");
            Activity base = Robolectric.buildActivity(ShortGDPRContentActivity.class,
                    PolicyTest.nextStartedActivity(log)).setup().get();
            base.findViewById(R.id.accept_policy_button).performClick();
            assertEquals("base", log.await("policy_accepted").get("value"));
        }
    }

    /* The paths of the policy requests received since the last call */
    private static List<String> policyPaths(LocalServers servers) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        // Drains the server queue and stops once no request arrives within 100 ms. Each call also
        // consumes requests that are not policy requests.
        for (var r = servers.server.takeRequest(100, TimeUnit.MILLISECONDS); r != null;
                r = servers.server.takeRequest(100, TimeUnit.MILLISECONDS)) {
            if (r.getPath().startsWith("/policy")) {
                // encodedPath drops the query string that getPath includes, so paths compare equal
                // whatever query parameters were sent.
                paths.add(r.getRequestUrl().encodedPath());
            }
        }
        return paths;
    }
}
