/*
 * Policy callbacks: ready and shown hooks, plus accepted, revoked and error hooks that carry a
 * string.
 */
package com.mirorix.events;

public interface PolicyListener {

    void onPolicyReady();

    void onPolicyShown();

    void onPolicyAccepted(String source);

    void onPolicyError(String error);

    void onPolicyRevoked(String source);
}
