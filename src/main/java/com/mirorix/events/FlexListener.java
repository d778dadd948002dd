/*
 * Callback contract of three no-argument hooks for ready, shown and closed events.
 */
package com.mirorix.events;

public interface FlexListener {

    void onFlexReady();

    void onFlexShown();

    void onFlexClosed();
}
