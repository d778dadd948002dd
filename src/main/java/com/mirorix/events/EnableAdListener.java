/*
 * Callback contract with a no-argument success hook and a hook that receives an error string.
 */
package com.mirorix.events;

public interface EnableAdListener {
    void onAdEnabled();
    void onAdEnableError(String error);
}
