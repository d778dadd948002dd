/*
 * The receiving side of EventGenerator: each of its generate methods calls the method here that
 * has the same event name and arguments. Every method is abstract, so an implementation must
 * define all 23 of them, even for events it ignores.
 */
package com.mirorix.analytics;

import java.util.Map;

public interface EventsListener {
    void onGenerateButtonClickEvent(String buttonName);
    void onGenerateStartSceneEvent(int sceneId, String sceneName);
    void onGenerateStartLevelEvent(String levelName, String mode);
    void onGenerateWinLevelEvent(String levelName, String mode);
    void onGenerateInAppShopButtonClickEvent();
    void onGenerateInAppItemButtonClickEvent(String buttonName, String productId);
    void onGenerateInAppPurchaseCompletedEvent(String productId);
    void onGenerateInAppPurchaseFailedEvent(String product);
    void onGenerateInAppPurchaseCanceledEvent(String product);
    void onGenerateLootAppendEvent(String resource, int points);
    void onGenerateLootConsumeEvent(String resource, String product, int points);
    void onGenerateLevelLoseEvent(String levelName, String mode);
    void onGenerateAppStartEvent(String prevVer);
    void onGenerateAppInstallEvent();
    void onGenerateGameOverEvent(String sceneName);
    void onGenerateInAppPurchaseRefundedEvent(String item);
    void onGenerateInAppPurchaseRestoredEvent(boolean succeeded);
    /**
     * The overloads with and without params are separate calls, so a listener that handles only
     * one of them misses the events logged through the other.
     */
    void onGenerateLogEvent(String name);
    void onGenerateLogEvent(String name, Map<String, String> params);
    void onGenerateLogTimedEvent(String name);
    void onGenerateLogTimedEvent(String name, Map<String, String> params);
    void onGenerateEndTimedEvent(String name);
    void onGenerateSetCustomData(Map<String, String> customData);
}
