/*
 * Callback contract of three no-argument hooks that signal show, success and close.
 */
package com.mirorix.events;

public interface InnerInappListener {
    void onInnerInAppShow();
    void onInnerInAppSucces();
    void onInnerInAppClosed();
}
