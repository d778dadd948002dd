/*
 * Drives Wrapper.create and ActivityLifecycle by hand on a plain Activity, with a RecordingWrapper
 * class whose callbacks append to a shared list. It checks that the keys JSON, the activity
 * callbacks and the SDK config are published, that each event is logged in a debug build, and that
 * calling create again does not double the activity callbacks.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.ad.example.EventLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Static, because the test never gets a reference to the RecordingWrapper instance that
     * Wrapper.create builds from the class.
     */
    static final List<String> calls = new ArrayList<>();

    public static class RecordingWrapper extends Wrapper {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            // keysJson comes from the Wrapper base class and holds the JSON passed to create, so
            // the FlurryID "key" shows up here.
            calls.add("onCreate " + keysJson.optString("FlurryID"));
        }

        @Override
        public void onResume() {
            calls.add("onResume");
        }
    }

    @Test
    public void createInstantiatesWrappersAndPublishesTheStart() {
        // Marks the app debuggable, so the Rx log lines checked below are written.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build
        EventLog log = new EventLog();
        Activity activity = Robolectric.buildActivity(Activity.class).get();

        Wrapper.create(activity, "{\"FlurryID\": \"key\", \"versions\": {\"game\": \"1.0\"}}", RecordingWrapper.class);
        ActivityLifecycle.onCreate(activity, null);
        ActivityLifecycle.onResume(activity);

        assertEquals("key", ((JSONObject) log.await("app_json").get("value")).optString("FlurryID"));
        assertSame(activity, log.await("activity_on_create").get("value"));
        assertSame(activity, log.await("activity_on_resume").get("value"));
        assertEquals(List.of("onCreate key", "onResume"), calls);
        // the game's assets/ad_sdk_config.txt, and in a debug build each event logged
        assertEquals(1, ((JSONObject) log.await("ad_sdk_config_json").get("value"))
                .optJSONArray("included_classes").length());
        // Each event goes to the Rx log tag, found here by its id in the message.
        assertTrue(ShadowLog.getLogsForTag("Rx").stream().anyMatch(l -> l.msg.contains("activity_on_resume")));

        // created again, as when the activity is recreated: each activity callback still comes once
        List<Activity> resumed = new ArrayList<>();
        // Subscribes only after the first start, so only callbacks from the second create onward
        // are counted.
        RxApplicationLifecycleCallbacks.getInstace().onActivityResumed.subscribe(resumed::add);
        Wrapper.create(activity, "{}");
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        // A single entry for the new activity means the second create did not register the
        // lifecycle callbacks a second time.
        assertEquals(List.of(next), resumed);
    }
}
