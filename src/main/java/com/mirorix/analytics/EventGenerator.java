/*
 * Fans game events out to analytics listeners. Each static generate method calls the onGenerate
 * method of the same event on every registered EventsListener, in the order they were added, and
 * passes its arguments unchanged. The only state is the static listener list, shared by every
 * caller in the process. A listener receives only the events generated after it was added.
 */
package com.mirorix.analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/* Hands each game event to every registered analytics listener */
public class EventGenerator {
    /**
     * Each forEach walks a snapshot of this CopyOnWriteArrayList taken when it starts. A listener
     * added while an event is being delivered therefore gets only later events, and adding one
     * never disturbs a delivery in progress.
     */
    private static final List<EventsListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * contains compares with equals, so registering the same listener again is ignored; without
     * this check the listener would get every event twice.
     */
    public static void addAnalyticsListener(EventsListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void generateButtonClickEvent(String buttonName) {
        // Listeners run on the caller's thread, one after another. If one throws, forEach stops
        // and the exception reaches the caller, so the listeners after it miss this event.
        listeners.forEach(listener -> listener.onGenerateButtonClickEvent(buttonName));
    }

    public static void generateStartSceneEvent(int sceneId, String sceneName) {
        listeners.forEach(listener -> listener.onGenerateStartSceneEvent(sceneId, sceneName));
    }

    public static void generateStartLevelEvent(String levelName, String mode) {
        listeners.forEach(listener -> listener.onGenerateStartLevelEvent(levelName, mode));
    }

    public static void generateWinLevelEvent(String levelName, String mode) {
        listeners.forEach(listener -> listener.onGenerateWinLevelEvent(levelName, mode));
    }

    public static void generateInAppShopButtonClickEvent() {
        listeners.forEach(listener -> listener.onGenerateInAppShopButtonClickEvent());
    }

    public static void generateInAppItemButtonClickEvent(String buttonName, String productId) {
        listeners.forEach(listener -> listener.onGenerateInAppItemButtonClickEvent(buttonName, productId));
    }

    public static void generateInAppPurchaseCompletedEvent(String productId) {
        listeners.forEach(listener -> listener.onGenerateInAppPurchaseCompletedEvent(productId));
    }

    public static void generateInAppPurchaseFailedEvent(String product) {
        listeners.forEach(listener -> listener.onGenerateInAppPurchaseFailedEvent(product));
    }

    public static void generateInAppPurchaseCanceledEvent(String product) {
        listeners.forEach(listener -> listener.onGenerateInAppPurchaseCanceledEvent(product));
    }

    public static void generateLootAppendEvent(String resource, int points) {
        listeners.forEach(listener -> listener.onGenerateLootAppendEvent(resource, points));
    }

    public static void generateLootConsumeEvent(String resource, String product, int points) {
        listeners.forEach(listener -> listener.onGenerateLootConsumeEvent(resource, product, points));
    }

    public static void generateLevelLoseEvent(String levelName, String mode) {
        listeners.forEach(listener -> listener.onGenerateLevelLoseEvent(levelName, mode));
    }

    public static void generateAppStartEvent(String prevVer) {
        listeners.forEach(listener -> listener.onGenerateAppStartEvent(prevVer));
    }

    public static void generateAppInstallEvent() {
        listeners.forEach(listener -> listener.onGenerateAppInstallEvent());
    }

    public static void generateGameOverEvent(String sceneName) {
        listeners.forEach(listener -> listener.onGenerateGameOverEvent(sceneName));
    }

    public static void generateInAppPurchaseRefundedEvent(String item) {
        listeners.forEach(listener -> listener.onGenerateInAppPurchaseRefundedEvent(item));
    }

    public static void generateInAppPurchaseRestoredEvent(boolean succeeded) {
        listeners.forEach(listener -> listener.onGenerateInAppPurchaseRestoredEvent(succeeded));
    }

    public static void generateLogEvent(String name) {
        listeners.forEach(listener -> listener.onGenerateLogEvent(name));
    }

    /**
     * Every listener gets the same params map object, so a listener that changes it alters what
     * the listeners after it receive.
     */
    public static void generateLogEvent(String name, Map<String, String> params) {
        listeners.forEach(listener -> listener.onGenerateLogEvent(name, params));
    }

    /**
     * Nothing here tracks open timed events: one is closed only by a later generateEndTimedEvent
     * call with the same name.
     */
    public static void generateLogTimedEvent(String name) {
        listeners.forEach(listener -> listener.onGenerateLogTimedEvent(name));
    }

    public static void generateLogTimedEvent(String name, Map<String, String> params) {
        listeners.forEach(listener -> listener.onGenerateLogTimedEvent(name, params));
    }

    public static void generateEndTimedEvent(String name) {
        listeners.forEach(listener -> listener.onGenerateEndTimedEvent(name));
    }

    /**
     * As with params, every listener receives one shared customData map.
     */
    public static void generateSetCustomData(Map<String, String> customData) {
        listeners.forEach(listener -> listener.onGenerateSetCustomData(customData));
    }
}
