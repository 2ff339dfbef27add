package com.telrania.mothersday.photoframes.bordereffect;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * When the list interstitial closes, asks for the next ad and loads the current mode's items the
 * way onSaveRequested does without an ad.
 */
public final class InterstitialSubListener extends AdListener {
    public final BorderEffectActivity activity;

    public InterstitialSubListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // The next ad is asked for first, whether or not the list then loads.
        BorderEffectActivity.getAdmobInterstitialSub(activity).loadAd(new AdRequest.Builder().build());

        // Offline, only a toast is shown and the list stays closed.
        if (BorderEffectActivity.getNetworkUtils(activity).isOnline()) {
            BorderEffectActivity.accessLoadCurrentItems(activity);
        } else {
            Toast.makeText(activity, "please enable internet", Toast.LENGTH_SHORT).show();
        }
    }
}
