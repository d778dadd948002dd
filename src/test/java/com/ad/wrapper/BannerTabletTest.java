package com.ad.wrapper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;
import com.mirorix.utils.Substrate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/* Job 4 on a landscape tablet wide enough for the 728x90 dp banner, in a unity project (a PopupWindow) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi")
public class BannerTabletTest {
    @Test
    public void unityTabletGetsTheLargeBannerInAPopupAtAmProjectsPosition() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            // Empty lists give no included_classes position, so the position comes from
            // am_project.
            BannerTest.giveAdSdkConfig(log, "{\"included_classes\": [], \"excluded_classes\": []}");
            // With gdpr_support none, no policy screen comes first. A unity project_type puts the
            // banner in a PopupWindow.
            ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none").put("project_type", "unity")))
                    .setup();

            // 1280 dp is 1.76 banner widths: not excluded in landscape, so not the standard banner
            log.await("banner_shown");
            assertEquals(false, log.await("is_standard_banner_type").get("value"));
            assertEquals(728, log.await("banner_width").get("value"));
            assertEquals(90, log.await("banner_height").get("value"));

            // the substrate is the content of a PopupWindow (banner plus the cross' room), not of the activity,
            // shown at am_project's banner_position (center, bottom) with the network's banner in it
            ViewGroup content = game.get().findViewById(android.R.id.content);
            // No child of the activity's content may be a Substrate.
            for (int i = 0; i < content.getChildCount(); i++) {
                assertTrue(!(content.getChildAt(i) instanceof Substrate));
            }
            assertTrue(Banner.popupWindow.isShowing());
            // At mdpi a dp is a pixel. The cross takes 38 more on each side and once in height:
            // 728 + 76 = 804 wide, 90 + 38 = 128 high.
            assertEquals(728 + 2 * 38, Banner.popupWindow.getWidth());
            assertEquals(90 + 38, Banner.popupWindow.getHeight());
            Substrate substrate = (Substrate) Banner.popupWindow.getContentView();
            View banner = substrate.getChildAt(0);
            assertTrue(BannerTest.values(log, "banner_loaded").contains(banner));
            BannerTest.assertRules(banner, RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Gravity is read from the popup window's root layout params, not from the view.
            int gravity = ((WindowManager.LayoutParams) substrate.getRootView().getLayoutParams()).gravity;
            assertEquals(Gravity.CENTER_HORIZONTAL, gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
            assertEquals(Gravity.BOTTOM, gravity & Gravity.VERTICAL_GRAVITY_MASK);

            // paused, the popup goes away
            game.pause();
            // Gives the pause 300 ms to dismiss the popup.
            log.run(300);
            assertTrue(!Banner.popupWindow.isShowing());
        }
    }
}
