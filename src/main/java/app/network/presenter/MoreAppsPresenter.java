/*
 * Fetches the more-apps list in two asynchronous steps. The constructor asks AppXmlLoader for the
 * feed URL of refCode, and MoreAppsJsonListener passes that URL to requestMoreApps.
 * MoreAppsResponseCallback then hands the parsed PromoAdsConfig to MoreAppsListener.
 */
package app.network.presenter;

import app.model.effect.PromoAdsConfig;
import app.network.ApiService;
import app.network.AppXmlLoader;

import com.telrania.mothersday.photoframes.MyApplication;

public class MoreAppsPresenter {
    /**
     * Checked for null only when the response arrives, so it may be cleared while the load runs.
     */
    public MoreAppsListener listener;

    public MoreAppsPresenter(MoreAppsListener listener, int refCode) {
        this.listener = listener;
        loadConfig(refCode);
    }

    public final void loadConfig(int refCode) {
        new AppXmlLoader(refCode, new MoreAppsJsonListener(this));
    }

    public final void requestMoreApps(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getMoreApps(url).enqueue(new MoreAppsResponseCallback(this));
    }

    public interface MoreAppsListener {
        void onMoreAppsLoaded(PromoAdsConfig config);
    }

    public static MoreAppsListener getListener(MoreAppsPresenter presenter) {
        return presenter.listener;
    }

    public static void loadMoreApps(MoreAppsPresenter presenter, String url) {
        presenter.requestMoreApps(url);
    }
}
