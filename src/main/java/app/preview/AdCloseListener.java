/*
 * Ad listener that, once the ad is closed, passes the stored activity to
 * ImagePreviewActivity.invokeShare.
 */
package app.preview;

import com.telrania.mothersday.photoframes.previewing.ImagePreviewActivity;
import com.google.android.gms.ads.AdListener;

public class AdCloseListener extends AdListener {

    public final ImagePreviewActivity activity;

    public AdCloseListener(ImagePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {

        ImagePreviewActivity.invokeShare(activity);
    }
}
