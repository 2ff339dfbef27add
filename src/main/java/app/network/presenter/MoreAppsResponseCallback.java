/*
 * Passes the more-apps config from MoreAppsPresenter.requestMoreApps to onMoreAppsLoaded when the
 * server answers, with a null body for a non-2xx response. Only an answered call reaches the
 * listener.
 */
package app.network.presenter;

import app.model.effect.PromoAdsConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MoreAppsResponseCallback implements Callback<PromoAdsConfig> {
    public final MoreAppsPresenter presenter;

    public MoreAppsResponseCallback(MoreAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<PromoAdsConfig> call, Response<PromoAdsConfig> response) {
        if (MoreAppsPresenter.getListener(presenter) != null)
            MoreAppsPresenter.getListener(presenter).onMoreAppsLoaded(response.body());
    }

    @Override
    public void onFailure(Call<PromoAdsConfig> call, Throwable t) {

    }
}
