// Small stand-in for the Google Mobile Ads library (not served to this build), for this project's use only.
package com.google.android.gms.ads;

/**
 * Ad callbacks; every one does nothing unless overridden, as in the real SDK.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
