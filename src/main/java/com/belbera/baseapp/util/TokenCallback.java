/*
 * A single callback that hands a push token string back to its caller.
 */
package com.belbera.baseapp.util;

/** Receives the push token from FcmTokenAsync ("" when none could be had). */
public interface TokenCallback {
    void onTokenReceived(String token);
}
