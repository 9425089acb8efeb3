// Stand-in for the Google Mobile Ads SDK's banner: an empty view whose every load fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the SDK's banner, this never fetches an ad.
     */
    public void loadAd(AdRequest request) {
        AdListener.reportNoFill(this);
    }
}
