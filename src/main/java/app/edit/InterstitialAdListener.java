package app.edit;

import android.view.View;

import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Reloads the frames interstitial and brings the frame list back after it closes.
 */
public class InterstitialAdListener extends AdListener {
    public final EditActivity activity;

    public InterstitialAdListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        EditActivity.getFramesAd(this.activity).loadAd((new AdRequest.Builder()).build());
        // Both the frame list and its hide button must be shown again together.
        EditActivity.getFrameList(this.activity).setVisibility(View.VISIBLE);
        EditActivity.getHideButton(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        EditActivity.getFramesAd(this.activity).loadAd((new AdRequest.Builder()).build());
        super.onAdFailedToLoad(errorCode);
    }

}
