/*
 * When the gallery ad closes, requests a fresh ad so that one is loading for the next showing,
 * then notifies the edit activity through onAdDismissed.
 */
package app.edit;

import com.telrania.mothersday.photoframes.edit.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class AdCloseListener extends AdListener {
    public final EditActivity activity;

    public AdCloseListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        EditActivity.getGalleryAd(this.activity).loadAd((new AdRequest.Builder()).build());
        EditActivity.onAdDismissed(this.activity);
    }

}
