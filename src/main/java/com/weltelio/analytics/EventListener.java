package com.weltelio.analytics;

import java.util.Map;

/**
 * Set with {@link WelteLio.Event#setEventListener(EventListener)} to see each event the game logs.
 */
public interface EventListener {

    void onLogEvent(String eventName);

    void onLogEvent(String eventName, Map<String, String> params);

    void logTimedEvent(String eventName);

    void logTimedEvent(String eventName, Map<String, String> params);

    void onEndTimedEvent(String eventName);
}
