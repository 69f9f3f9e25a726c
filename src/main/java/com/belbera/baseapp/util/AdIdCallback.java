/*
 * A single callback that hands an advertising id string back to its caller.
 */
package com.belbera.baseapp.util;

/** Receives the advertising id from GoogleAppIdTask ("" when none could be had). */
public interface AdIdCallback {
    void onAdIdReceived(String adId);
}
