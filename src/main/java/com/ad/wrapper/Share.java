/*
 * Collects network names from "set_network" messages into a static list and, each time a new name
 * arrives, publishes the whole list as a JSON array string on "share_network".
 */
package com.ad.wrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import rx.exceptions.OnErrorNotImplementedException;

public class Share {
    private static final String TAG = "Share";
    private static List<String> shareNetworks = new ArrayList<>();

    static void init() {
        Rx.subscribe("set_network")
                .map(m -> m.get("value"))
                .cast(String.class)
                .filter(m -> !shareNetworks.contains(m))
                .map(m -> shareNetworks.add(m))
                .subscribe(
                        m -> Rx.publish("share_network", "Share", new JSONArray(shareNetworks).toString()),
                        e -> {
                            throw new OnErrorNotImplementedException(e);
                        });
    }
}
