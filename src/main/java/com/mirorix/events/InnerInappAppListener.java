/*
 * Contract with a trigger method and a setter that registers an InnerInappListener callback.
 */
package com.mirorix.events;

public interface InnerInappAppListener {
    void showAutoInApp();
    void setInnerInAppListener(InnerInappListener listener);
}
