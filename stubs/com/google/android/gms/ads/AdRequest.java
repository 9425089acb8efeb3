// Stand-in for the Google Mobile Ads SDK: a request carries nothing, as no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code every load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
