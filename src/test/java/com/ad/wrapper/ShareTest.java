/*
 * Checks that each set_network with a name not yet set adds it to the list, and that the whole
 * list is published as a JSON array string on share_network from the Share sender, with nothing
 * published for a repeat.
 */
package com.ad.wrapper;

import com.ad.example.EventLog;
import com.ad.example.GameActivity;
import com.ad.example.LocalServers;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/* Job 12: the game's share networks */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void eachNewNetworkIsAddedAndTheListPublishedOnce() throws Exception {
        try (LocalServers servers = new LocalServers()) {
            EventLog log = new EventLog();
            Robolectric.buildActivity(GameActivity.class,
                    LocalServers.intent(servers.keysJson().put("gdpr_support", "none"))).setup();
            // Waits for the SDK config to be published before the game sets any network.
            log.await("ad_sdk_config_json");

            Rx.publish("set_network", "Game", "facebook");
            assertEquals("[\"facebook\"]", log.await("share_network").get("value"));
            // Awaiting again returns the same first event, now checked for its sender.
            assertEquals("Share", log.await("share_network").get("sender"));
            Rx.publish("set_network", "Game", "twitter");
            assertEquals(new JSONArray().put("facebook").put("twitter").toString(),
                    log.await("share_network", 2).get("value"));

            // a network already set changes nothing
            Rx.publish("set_network", "Game", "facebook");
            Rx.publish("set_network", "Game", "vk");
            assertEquals("[\"facebook\",\"twitter\",\"vk\"]", log.await("share_network", 3).get("value"));
            log.run(300);
            // After 300 ms there are still three, so the repeat never produced an event of its
            // own.
            assertEquals(3, log.all("share_network").size());
        }
    }
}
