/*
 * Sharing outcome callbacks, each given a network id; the failure callback also gets a message.
 */
package com.mirorix.events;

public interface ShareListener {
    void onSharingCompleted(String networkId);

    void onSharingFailed(String networkId, String message);

    void onSharingCanceled(String networkId);
}
