// Small stand-in for the Google Mobile Ads library (not served to this build), for this project's use only.
package com.google.android.gms.ads;

/**
 * An ad request; the stand-in carries no targeting.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
