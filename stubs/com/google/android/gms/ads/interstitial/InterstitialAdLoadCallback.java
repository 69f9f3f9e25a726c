package com.google.android.gms.ads.interstitial;

/** Stand-in for the Mobile Ads SDK's full-screen ad load callback. */
public abstract class InterstitialAdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);
}
