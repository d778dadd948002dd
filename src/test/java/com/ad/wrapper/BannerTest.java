/*
 * A Robolectric test launches GameActivity on a default phone configuration against local servers
 * and follows one banner through its life in order. That life runs through the first show and its
 * size, the placement of the network view and cross in the activity's Substrate, the cross click,
 * and the promo and hard-promo fallbacks. It ends with the refresh schedule and hiding in an
 * excluded activity. Timing ties the steps together: the second failure waits 10.5 s past the
 * first, and the promo count check needs 6 s since the first show. The static helpers are
 * package-visible so other banner tests can reuse them.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.mirorix.utils.Substrate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/* Job 4 on a phone, native project: size, position, the loaded banner with its cross, refresh, fallbacks, excluded classes */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    /* Another screen of the game that forwards its lifecycle; ad_sdk_config's excluded_classes names it */
    public static class MenuActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Forwarded after super; onPause below forwards before super instead.
            ActivityLifecycle.onCreate(this, savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ActivityLifecycle.onResume(this);
        }

        @Override
        protected void onPause() {
            ActivityLifecycle.onPause(this);
            super.onPause();
        }
    }

    /**
     * GameActivity is included with a right/top banner position; MenuActivity is excluded by its
     * binary name, with "$" for the nested class.
     */
    static final String AD_SDK_CONFIG = "{\"included_classes\": [{\"name\": \"com.ad.example.GameActivity\","
            + " \"banner_position\": {\"x\": \"right\", \"y\": \"top\"}}],"
            + " \"excluded_classes\": [{\"name\": \"com.ad.wrapper.BannerTest$MenuActivity\"}]}";

    @Test
    public void bannerIsLoadedPlacedWithItsCrossRefreshedAndHiddenInExcludedClasses() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            // Given before the activity is built, as giveAdSdkConfig's comment requires.
            giveAdSdkConfig(log, AD_SDK_CONFIG);
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();

            // a phone: standard 320x50 dp; visible (am_project, internet) -> show_banner -> banner_load -> shown
            Map<String, Object> shown = log.await("banner_shown");
            // Kept for the check that at least 6 s have passed before counting promo banners.
            long firstShow = System.currentTimeMillis();
            assertEquals(true, log.await("is_standard_banner_type").get("value"));
            assertEquals(320, log.await("banner_width").get("value"));
            assertEquals(50, log.await("banner_height").get("value"));
            // The sender names the reason for the show, here the banner becoming visible.
            assertEquals("Banner@Visible", log.await("show_banner").get("sender"));
            assertEquals(game.get(), log.await("banner_load").get("Activity"));
            assertEquals("StandInNetwork", shown.get("sender"));
            assertEquals("StandInNetwork", shown.get("promo_id"));
            assertEquals("banner", shown.get("ad_type"));

            // the network's view in the substrate at included_classes' position (right, top), the cross beside it
            Substrate substrate = substrate(game.get());
            // Child 0 is the network's view, and child 1 holds the cross.
            View banner = substrate.getChildAt(0);
            assertTrue(values(log, "banner_loaded").contains(banner));
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertRules(banner, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
            RelativeLayout crossLayout = (RelativeLayout) substrate.getChildAt(1);
            assertRules(crossLayout, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
            ImageView cross = (ImageView) crossLayout.getChildAt(0);
            assertNotNull(cross.getDrawable());
            assertEquals(View.VISIBLE, cross.getVisibility());
            // The layout width of the cross view, read directly from its layout params.
            assertEquals(21, cross.getLayoutParams().width);
            assertRules(cross, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM);

            // the cross: cross_clicked and the inner in-app screen
            cross.performClick();
            assertEquals("Banner", log.await("cross_clicked").get("sender"));
            log.await("show_inner_inapp");

            // the network's banner failed: the promo banner when available
            Rx.publish("promo_banner_available", "Promo", true);
            // Lets the availability be taken before the failure that reads it.
            log.run(100);
            Rx.publish("banner_failed", "StandInNetwork");
            assertEquals("Banner@Fail", log.await("show_promo_banner").get("sender"));
            // The start of the 10 s window in which another failure is not counted.
            long failed = System.currentTimeMillis();

            // a refresh after each shown banner at set_banner_refresh_rate
            Rx.publish("set_banner_refresh_rate", "Game", 2000);
            log.run(100);
            // Counts shows so far so the manual show and then the scheduled one can be awaited by
            // index.
            int shows = log.all("banner_shown").size();
            Rx.publish("show_banner", "Game");
            log.await("banner_shown", shows + 1);
            long refreshed = System.currentTimeMillis();
            awaitSender(log, "show_banner", "Banner@Scheduled");
            long waited = System.currentTimeMillis() - refreshed;
            // With a 2000 ms rate, the scheduled show must come 1.5 to 5 s after the manual one.
            assertTrue("refreshed after " + waited + " ms", waited > 1500 && waited < 5000);
            log.await("banner_shown", shows + 2);

            // failed again with only the hard promo banner available (failures count once in 10 s)
            log.run(Math.max(0, failed + 10500 - System.currentTimeMillis()));
            Rx.publish("promo_banner_available", "Promo", false);
            Rx.publish("hard_promo_banner_available", "Promo", true);
            log.run(100);
            Rx.publish("banner_failed", "StandInNetwork");
            assertEquals("Banner@Fail", log.await("show_hard_promo_banner").get("sender"));

            // the stand-in network announced banner_init: no promo fallback for a missing banner SDK
            assertTrue(System.currentTimeMillis() - firstShow > 6000);
            // Still one: only the first failure produced a promo banner.
            assertEquals(1, log.all("show_promo_banner").size());

            // an activity in excluded_classes hides the banner
            game.pause();
            ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
            log.run(500);
            // The pause and resume of the excluded activity are what trigger the banner_visible
            // event awaited below.
            menu.pause().resume();
            assertEquals("Banner@ExcludedClass", awaitLast(log, "banner_visible", false).get("sender"));
            log.await(Banner.BANNER_DISABLE);
            // Gives time for the hide to apply before the visibility checks.
            log.run(3000);
            assertEquals(View.INVISIBLE, substrate.getVisibility());
            assertEquals(View.INVISIBLE, substrate.getChildAt(0).getVisibility());
            // No show may be sent from the pause/resume path while the excluded activity is in
            // front.
            assertTrue(log.all("show_banner").stream().noneMatch(e -> "Banner@Pause|Resume".equals(e.get("sender"))));
        }
    }

    /* ad_sdk_config.txt's event reaches Banner only after the first activity is set up (Wrapper reads the
       file on an io thread, Banner gives up after 5 s): the game's config is given first here, a few times
       while Banner's subscription attaches (it takes the first one) */
    static void giveAdSdkConfig(EventLog log, String json) throws Exception {
        // Eight publishes 100 ms apart cover about 800 ms of attaching.
        for (int i = 0; i < 8; i++) {
            Rx.publish("ad_sdk_config_json", "SSDLOG-Wrapper", new JSONObject(json));
            log.run(100);
        }
    }

    static Substrate substrate(Activity activity) {
        // Returns the first Substrate among the content view's direct children and fails the test
        // if there is none.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof Substrate) {
                return (Substrate) content.getChildAt(i);
            }
        }
        throw new AssertionError("no substrate in the activity");
    }

    static void assertRules(View view, int... rules) {
        int[] set = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        List<Integer> found = new ArrayList<>();
        // getRules is indexed by rule verb, and a non-zero entry means the rule is set.
        for (int i = 0; i < set.length; i++) {
            if (set[i] != 0) {
                found.add(i);
            }
        }
        // Exact match: with ALIGN_PARENT_RIGHT (11) and ALIGN_PARENT_TOP (10), the expected list
        // sorts to [10, 11], and any extra rule fails.
        assertEquals(Arrays.stream(rules).sorted().boxed().collect(Collectors.toList()), found);
    }

    static List<Object> values(EventLog log, String id) {
        return log.all(id).stream().map(e -> e.get("value")).collect(Collectors.toList());
    }

    /**
     * Waits for the 1st, 2nd, and so on event with this id, and returns the first whose sender
     * matches.
     */
    static Map<String, Object> awaitSender(EventLog log, String id, String sender) {
        for (int n = 1; ; n++) {
            Map<String, Object> event = log.await(id, n);
            if (sender.equals(event.get("sender"))) {
                return event;
            }
        }
    }

    /**
     * Returns only an event that has the value and is also the latest logged. For example, with
     * events [true, false] and value false, n=1 is skipped and n=2 returns once the size is 2.
     */
    static Map<String, Object> awaitLast(EventLog log, String id, Object value) {
        for (int n = 1; ; n++) {
            Map<String, Object> event = log.await(id, n);
            if (value.equals(event.get("value")) && log.all(id).size() == n) {
                return event;
            }
        }
    }
}
