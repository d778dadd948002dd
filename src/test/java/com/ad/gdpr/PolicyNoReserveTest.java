/*
 * Shows that, without a reserve domain, retries keep going to the main domain until it answers.
 */
package com.ad.gdpr;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/* The keys name no reserve domain: after the main domain's HTTP error, the main one is asked again 10 s later */
@RunWith(RobolectricTestRunner.class)
public class PolicyNoReserveTest {
    @Test
    public void mainDomainIsAskedAgainWithoutAReserve() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            servers.answers.put("/policy/main", new MockResponse().setResponseCode(500));
            JSONObject keys = servers.keysJson();
            // Removing the key leaves no reserve domain to switch to.
            keys.remove("reserve_privacy_domain");
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(keys)).setup();

            // Both errors come from the main domain; the second one comes from the retry.
            log.await("gdpr_error_response", 2);
            // The third request gets the policy, which leads to policy_ready.
            servers.answers.put("/policy/main", new MockResponse().setBody(LocalServers.POLICY));
            log.await("policy_ready");
            // No error follows the answer swap, so the count stays at two.
            assertEquals(2, log.all("gdpr_error_response").size());
        }
    }
}
