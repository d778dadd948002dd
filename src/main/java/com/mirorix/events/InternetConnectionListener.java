/*
 * Callback pair that reports whether an internet connection was established or not.
 */
package com.mirorix.events;

public interface InternetConnectionListener {
    void onInternetConnectionSucceeded();
    void onInternetConnectionNotEstablished();
}
