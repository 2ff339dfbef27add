/*
 * Starts the two promo feeds the main screen uses, the slideshow bundle and the more-apps list,
 * and relays each result to one ContentListener. Each load only constructs a presenter, which runs
 * its lookup and request in the background. Results arrive later, and a result is dropped if
 * listener is null at that moment.
 */
package app.main;

import app.model.effect.PromoAdsConfig;
import app.model.effect.PromoBundle;
import app.network.presenter.MoreAppsPresenter;
import app.network.presenter.SlideshowPresenter;

public class ContentLoader {
    /**
     * Read when each result arrives, not when the load starts, so setting it to null in the
     * meantime silences both loads.
     */
    public ContentListener listener;

    public ContentLoader(ContentListener listener) {
        this.listener = listener;
    }

    /**
     * Constructing the presenter is what starts the request; no reference to it is kept, so
     * nothing here can cancel it.
     */
    public void loadSlides() {
        // 1511 is the refCode of the slideshow entry
        new SlideshowPresenter(bundle -> {
            if (listener != null) {
                listener.onSlidesLoaded(bundle);
            }
        }, 1511);
    }

    public void loadMoreApps() {
        // 1512 is the refCode of the more-apps entry
        new MoreAppsPresenter(apps -> {
            if (listener != null) {
                listener.onMoreAppsLoaded(apps);
            }
        }, 1512);
    }

    public interface ContentListener {
        void onSlidesLoaded(PromoBundle bundle);
        void onMoreAppsLoaded(PromoAdsConfig config);
    }
}
