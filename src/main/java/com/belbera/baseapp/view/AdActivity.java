/*
 * Loads a full-screen ad with a default request, using the key saved under "ad_full_key" ("" when
 * it is not set). When loading succeeds, the ad is shown over this activity and the activity
 * finishes.
 */
package com.belbera.baseapp.view;

import android.os.Bundle;

import com.belbera.baseapp.AppUtils;
import com.belbera.baseapp.BaseActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Started by MainActivity when ads are on: loads the full-screen ad for the "ad_full_key"
 * setting, shows it, then closes.
 */
public class AdActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InterstitialAd.load(this, AppUtils.getStringSetting(this, "ad_full_key"), new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        interstitialAd.show(AdActivity.this);
                        // Finishing right after show keeps this empty screen from staying in the
                        // back stack once the ad closes.
                        finish();
                    }
                });
    }
}
