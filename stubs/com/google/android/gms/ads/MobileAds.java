// Stand-in for the Google Mobile Ads SDK, which no served package provides: it serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing here; the SDK initializes itself.
     */
    public static void initialize(Context context, String applicationId) {
    }
}
