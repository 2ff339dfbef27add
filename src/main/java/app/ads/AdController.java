package app.ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Loads one ad into the given container and tells the listener once it has loaded.
 */
public class AdController {

    /**
     * The ad view is kept so that destroy can release it and take it back out of this container.
     */
    public final LinearLayout container;
    public final AdView adView;
    public AdReadyListener listener;

    public interface AdReadyListener {
        void onReady();
    }

    public AdController(Context context, LinearLayout container, String adUnitId, AdReadyListener listener) {
        this.container = container;
        this.listener = listener;
        adView = new AdView(context);
        // MEDIUM_RECTANGLE is the fixed 300 x 250 dp banner size, so the container must leave room
        // for it.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdCallbackListener(this));
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reads the field at call time, so after destroy this returns null.
     */
    public static AdReadyListener getListener(AdController controller) {
        return controller.listener;
    }

    /**
     * Call when the screen goes away; no callback arrives after this.
     */
    public void destroy() {
        listener = null;
        adView.destroy();
        container.removeView(adView);
    }
}
