/*
 * Serves a policy with show_on_start turned off and checks that the base policy is reported
 * accepted while no screen starts.
 */
package com.ad.gdpr;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/* show_on_start false: the base policy counts as accepted, no screen opens */
@RunWith(RobolectricTestRunner.class)
public class PolicyHiddenTest {
    @Test
    public void hiddenPolicyCountsAsAccepted() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            // replace changes the body only if the policy text contains that exact string with one
            // space; otherwise the policy is served unchanged.
            servers.answers.put("/policy/main", new MockResponse()
                    .setBody(LocalServers.POLICY.replace("\"show_on_start\": true", "\"show_on_start\": false")));
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson())).setup();

            log.await("policy_ready");
            assertEquals("base", log.await("policy_accepted").get("value"));
            log.await("policy_none");
            // Allows one more second for a screen that might start late, before asserting that
            // none did.
            log.run(1000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
