package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the Mobile Ads SDK's banner ad view (see BaseAdView). */
public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
