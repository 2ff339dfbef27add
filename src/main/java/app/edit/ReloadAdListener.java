/*
 * Keeps the stickers ad loaded. A new request is made both when the ad is closed and when loading
 * fails, so each failure is followed by another attempt.
 */
package app.edit;

import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class ReloadAdListener extends AdListener {
    public final EditActivity activity;

    public ReloadAdListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        EditActivity.getStickersAd(this.activity).loadAd((new AdRequest.Builder()).build());
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        EditActivity.getStickersAd(this.activity).loadAd((new AdRequest.Builder()).build());
        // The base AdListener is still called after the reload request is made.
        super.onAdFailedToLoad(errorCode);
    }

}
