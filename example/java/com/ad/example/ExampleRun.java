package com.ad.example;

import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.ad.gdpr.ShortGDPRContentActivity;
import com.ad.wrapper.Rx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/*
 * Runs the example game under Robolectric and plays a short session as a player would, printing
 * the SDK's event log: mvn test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void playSession() throws Exception {
        // Routes android.util.Log output from Robolectric to the console, so the SDK's event log
        // shows up in the test output.
        ShadowLog.stream = System.out;
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            ActivityController<GameActivity> game = Robolectric
                    .buildActivity(GameActivity.class, LocalServers.intent(servers.keysJson()))
                    .setup();

            // the privacy policy opens on the first start: the player reads it and taps OK
            log.await("policy_ready");
            // Robolectric records the policy screen's intent but does not launch it, so the test
            // builds that screen itself from the intent the SDK started.
            ActivityController<ShortGDPRContentActivity> policy = Robolectric.buildActivity(
                    ShortGDPRContentActivity.class, nextStartedActivity(log)).setup();
            policy.get().findViewById(com.ad.gdpr.R.id.accept_policy_button).performClick();
            log.await("policy_accepted");
            policy.pause().stop().destroy(); // the screen finishes itself: its lifecycle runs out

            // a new scene brings an interstitial once one is ready
            log.await("interstitial_loaded");
            Rx.publish("on_new_scene", "Game");
            log.await("interstitial_closed");

            // the player asks for a rewarded video and gets the reward
            log.await("rewarded_loaded");
            Rx.publish("show_rewarded", "Game");
            log.await("rewarded_rewarded");

            // the banner
            Rx.publish("show_banner", "Game");
            log.await("banner_shown");

            // the game goes to the background: WelteLio sends the session
            game.pause().stop();
            // Keeps the log running a while longer so the background session send can reach the
            // local servers before the try block closes them.
            log.run(2000);
            System.out.println("The local servers answered " + servers.server.getRequestCount()
                    + " requests (policy, internet check, collector)");
        }
    }

    /**
     * Polls until the app records a started activity and returns its intent.
     * getNextStartedActivity also takes the intent off the queue. This loop has no time limit.
     */
    private static Intent nextStartedActivity(EventLog log) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            log.run(20);
        }
        return intent;
    }
}
