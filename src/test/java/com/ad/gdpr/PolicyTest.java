/*
 * Plays a first start step by step against the local servers. The policy is fetched, the base
 * screen opens from the started intent, its link opens the full screen, and OK stores the
 * acceptance. The register policy is then revoked and accepted through published messages. Each
 * step waits on EventLog events or on the next started activity, so a step that stalls fails by
 * timeout. The prefs and nextStartedActivity helpers below also serve the other policy tests.
 */
package com.ad.gdpr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.ad.wrapper.Rx;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* The first start of a game with gdpr_support default and auth_gdpr: the base and the register policy */
@RunWith(RobolectricTestRunner.class)
public class PolicyTest {
    /**
     * The privacy address expected both from the server and from storage.
     */
    static final String PRIVACY = "https://example.com/privacy";

    @Test
    public void basePolicyAtFirstStartThenRegisterPolicy() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson())).setup();

            // fetched from main_privacy_domain with the language and company_id
            assertEquals(true, log.await("policy_request").get("value"));
            assertEquals(PRIVACY, ((JSONObject) log.await("policy_ready").get("value")).getString("privacy_url"));
            // Skips over any requests queued before it that are not policy requests.
            RecordedRequest request = takePolicyRequest(servers);
            assertEquals("/policy/main", request.getRequestUrl().encodedPath());
            assertEquals("EN", request.getRequestUrl().queryParameter("language"));
            assertEquals("7", request.getRequestUrl().queryParameter("company_id"));
            // The second event of each kind carries the fetched address.
            assertEquals(PRIVACY, log.await("privacy_url", 2).get("value"));
            assertEquals("https://example.com/eula", log.await("eula_url", 2).get("value"));
            assertEquals("https://example.com/tos", log.await("tos_url", 2).get("value"));

            // the base policy screen: title, text and its key link
            ActivityController<ShortGDPRContentActivity> base =
                    Robolectric.buildActivity(ShortGDPRContentActivity.class, nextStartedActivity(log)).setup();
            log.await("policy_shown");
            TextView text = base.get().findViewById(R.id.gdpr_activity_text);
            Spanned spanned = (Spanned) text.getText();
            // The shown text is the title, a blank line, then the start text.
            assertEquals("Privacy\n\nWe care about your privacy. Read our policy.", spanned.toString());
            // Only the first clickable span is checked; it must cover exactly the key link word.
            ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
            assertEquals("policy", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());

            // the link opens the full screen, a WebView on privacy_url
            link.onClick(text);
            Intent fullIntent = nextStartedActivity(log);
            assertEquals(GDPRContentActivity.class.getName(), fullIntent.getComponent().getClassName());
            ActivityController<GDPRContentActivity> full =
                    Robolectric.buildActivity(GDPRContentActivity.class, fullIntent).setup();
            WebView webView = full.get().findViewById(R.id.gdpr_webview);
            assertEquals(PRIVACY, shadowOf(webView).getLastLoadedUrl());
            full.get().findViewById(R.id.back_policy_button).performClick();
            // Back only finishes the full screen; destroy then runs out its lifecycle under
            // Robolectric.
            assertTrue(full.get().isFinishing());
            full.destroy();

            // OK: accepted and stored, the screen closes
            base.get().findViewById(R.id.accept_policy_button).performClick();
            assertEquals("base", log.await("policy_accepted").get("value"));
            // Allows half a second for the screen to finish itself after the acceptance.
            log.run(500);
            assertTrue(base.get().isFinishing());
            // Robolectric does not tear down a finishing activity on its own, so its lifecycle is
            // run out here.
            base.pause().stop().destroy();
            log.await("policy_closed");
            SharedPreferences stored = prefs();
            assertTrue(stored.getBoolean("base_policy_storage_status", false));
            assertEquals(PRIVACY, stored.getString("privacy_url_storage_value", null));

            // the register policy: cancel revokes it, agree accepts and stores it
            Rx.publish("show_register_policy_content", "Game");
            ActivityController<GDPRContentActivity> register = openRegister(log);
            log.await("policy_shown", 2);

            // while a policy screen is open interstitials wait; after policy_closed they pass
            awaitInterstitialReady(log);
            Rx.publish("show_interstitial", "Game");
            log.run(1000);
            // A full second later, no interstitial has been shown while the register screen is
            // open.
            assertTrue(log.all("show_interstitial_network").isEmpty());
            register.get().findViewById(R.id.back_policy_button).performClick();
            assertEquals("register", log.await("policy_revoked").get("value"));
            assertFalse(prefs().getBoolean("register_policy_storage_status", false));
            register.pause().stop().destroy();
            log.await("policy_closed", 2);
            log.run(2500);
            Rx.publish("show_interstitial", "Game");
            log.await("show_interstitial_network");

            Rx.publish("show_register_policy_content", "Game");
            register = openRegister(log);
            register.get().findViewById(R.id.accept_policy_button).performClick();
            assertEquals("register", log.await("policy_accepted", 2).get("value"));
            log.run(500);
            // The stored status is read after half a second, giving the click time to be stored.
            assertTrue(prefs().getBoolean("register_policy_storage_status", false));
        }
    }

    /* The key link is marked where it stands in the shown text, after a line break or markup; or nowhere */
    @Test
    public void keyLinkIsFoundInTheShownText() {
        Spanned spanned = baseScreenText("Hello.\nRead <b>our</b> policy.");
        ClickableSpan link = spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0];
        assertEquals("policy", spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString());
        spanned = baseScreenText("Hello.");
        assertEquals(0, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
    }

    /**
     * Builds the base screen with create() only, which is enough because the text is read from its
     * view right away. The bundle goes under the "bundle" extra, the key openRegister reads from
     * started intents.
     */
    private static Spanned baseScreenText(String startText) {
        Bundle bundle = new Bundle();
        bundle.putString("start_text", startText);
        bundle.putString("key_link", "policy");
        bundle.putString("title", "Privacy");
        bundle.putString("type", "base");
        ShortGDPRContentActivity screen = Robolectric.buildActivity(ShortGDPRContentActivity.class,
                new Intent().putExtra("bundle", bundle)).create().get();
        return (Spanned) ((TextView) screen.findViewById(R.id.gdpr_activity_text)).getText();
    }

    /**
     * Takes the next started intent and checks that it opens the full screen for the register
     * policy, then runs that screen to resumed.
     */
    private static ActivityController<GDPRContentActivity> openRegister(EventLog log) {
        Intent intent = nextStartedActivity(log);
        assertEquals(GDPRContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("register", intent.getBundleExtra("bundle").getString("type"));
        return Robolectric.buildActivity(GDPRContentActivity.class, intent).setup();
    }

    /**
     * Walks interstitial_ready events in order until one has the value true, skipping any with
     * other values. Each await fails after EventLog's 30 s limit. Example: with the values false
     * then true, the loop stops at n = 2.
     */
    private static void awaitInterstitialReady(EventLog log) {
        int n = 1;
        while (!Boolean.TRUE.equals(log.await("interstitial_ready", n).get("value"))) {
            n++;
        }
    }

    /**
     * Returns the first queued policy request, or null if none arrives within 10 s. The requests
     * skipped on the way are consumed.
     */
    private static RecordedRequest takePolicyRequest(LocalServers servers) throws InterruptedException {
        RecordedRequest request;
        do {
            request = servers.server.takeRequest(10, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().startsWith("/policy"));
        return request;
    }

    /**
     * The storage file where the tests check stored statuses and addresses, and which
     * PolicyRestartTest seeds.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("gdpr_storage", Context.MODE_PRIVATE);
    }

    /**
     * Polls Robolectric's queue of started activities while letting the main looper run. Each call
     * consumes one intent, and it fails after 10 s without one.
     */
    static Intent nextStartedActivity(EventLog log) {
        long end = System.currentTimeMillis() + 10000;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no screen opened");
            }
            log.run(20);
        }
        return intent;
    }
}
