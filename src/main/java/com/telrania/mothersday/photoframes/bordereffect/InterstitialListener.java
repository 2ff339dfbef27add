package com.telrania.mothersday.photoframes.bordereffect;

import com.google.android.gms.ads.AdListener;

/**
 * When the interstitial closes, opens the crop for the saved picture.
 */
public final class InterstitialListener extends AdListener {
    public final BorderEffectActivity activity;
    public final String imagePath;

    public InterstitialListener(BorderEffectActivity activity, String imagePath) {
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onAdClosed() {
        // The crop starts only from onAdClosed, so the path is held here until the ad is closed.
        BorderEffectActivity.accessStartCrop(activity, imagePath);
    }
}
