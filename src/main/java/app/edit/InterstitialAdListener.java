package app.edit;

import android.view.View;

import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Reloads the interstitial and brings the ad area back after it closes.
 */
public class InterstitialAdListener extends AdListener {
    public final EditActivity activity;

    public InterstitialAdListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        EditActivity.getInterstitialAdView(this.activity).loadAd((new AdRequest.Builder()).build());
        // Both the container and its placeholder must be shown again together.
        EditActivity.getAdContainer(this.activity).setVisibility(View.VISIBLE);
        EditActivity.getAdPlaceholder(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        EditActivity.getInterstitialAdView(this.activity).loadAd((new AdRequest.Builder()).build());
        super.onAdFailedToLoad(errorCode);
    }

}
