/*
 * Passes the category list from LightingPresenter.requestLighting to onLightingLoaded when the
 * server answers, with a null body for a non-2xx response. Only an answered call reaches the
 * listener.
 */
package app.network.presenter;

import app.model.effect.CategoryModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LightingResponseCallback implements Callback<CategoryModel> {
    public final LightingPresenter presenter;

    public LightingResponseCallback(LightingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<CategoryModel> call, Response<CategoryModel> response) {
        if (LightingPresenter.getListener(presenter) != null)
            LightingPresenter.getListener(presenter).onLightingLoaded(response.body());
    }

    @Override
    public void onFailure(Call<CategoryModel> call, Throwable t) {

    }
}
