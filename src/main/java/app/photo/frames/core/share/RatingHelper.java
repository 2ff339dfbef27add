package app.photo.frames.core.share;

import android.app.Activity;

import app.model.effect.PromoAdsConfig;
import app.network.presenter.MoreAppsPresenter;

/**
 * Fetches the more-apps config (refCode 1512) once for the screen and hands it to the screen's
 * ConfigListener; the screen's own rating dialog is separate.
 */
public class RatingHelper {

    public final Activity activity;

    public interface ConfigListener {
        void onConfigLoaded(PromoAdsConfig promoAdsConfig);
    }

    public RatingHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity must implement ConfigListener. The cast is evaluated here, so show throws
     * ClassCastException otherwise, and each call builds a new presenter.
     */
    public void show() {
        // 1512 is the refCode of the more-apps entry
        new MoreAppsPresenter(((ConfigListener) activity)::onConfigLoaded, 1512);
    }
}
