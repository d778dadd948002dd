/*
 * Seeds the GDPR storage the way an earlier run would leave it, then starts the game. Checks that
 * the stored addresses and acceptances are announced and that no policy is requested or shown.
 */
package com.ad.gdpr;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* A later start: the statuses and addresses stored by an earlier run are read back, nothing is shown */
@RunWith(RobolectricTestRunner.class)
public class PolicyRestartTest {
    @Test
    public void storedAcceptancesShowNothing() throws Exception {
        // Written with commit before the activity starts, so the first read of gdpr_storage finds
        // these values; prefs() points at the same file that PolicyTest checks.
        PolicyTest.prefs().edit()
                .putBoolean("base_policy_storage_status", true)
                .putBoolean("register_policy_storage_status", true)
                .putString("privacy_url_storage_value", "https://example.com/privacy")
                .putString("eula_url_storage_value", "https://example.com/eula")
                .putString("tos_url_storage_value", "https://example.com/tos")
                .commit();
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson())).setup();

            assertEquals("https://example.com/privacy", log.await("privacy_url").get("value"));
            assertEquals("https://example.com/eula", log.await("eula_url").get("value"));
            assertEquals("https://example.com/tos", log.await("tos_url").get("value"));
            // Waits for two acceptances. Their order is not asserted, so they are compared as a
            // set.
            log.await("policy_accepted", 2);
            Set<Object> accepted = new HashSet<>();
            log.all("policy_accepted").forEach(e -> accepted.add(e.get("value")));
            assertEquals(Set.of("base", "register"), accepted);

            // Two more seconds, so that a late request, screen event or started screen would be
            // caught by the checks below.
            log.run(2000);
            assertTrue(log.all("policy_request").isEmpty());
            assertTrue(log.all("policy_shown").isEmpty());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }
}
