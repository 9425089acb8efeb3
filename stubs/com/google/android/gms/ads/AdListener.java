// Stand-in for the Google Mobile Ads SDK's listener, with the callback names the app overrides.
package com.google.android.gms.ads;

public class AdListener {
    /** An ad was loaded; the stand-in never calls it, nor the three callbacks after it. */
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    /**
     * Tells the listener, once the load call has returned, that no ad came. The listener is read
     * then, so one set just after loadAd is told too.
     */
    static void reportNoFill(final Object ad) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad instanceof AdView ? ((AdView) ad).listener : ((InterstitialAd) ad).listener;
                if (listener != null) {
                    // The SDK calls this only when a load really fails.
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
