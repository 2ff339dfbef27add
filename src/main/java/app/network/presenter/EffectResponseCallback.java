/*
 * Delivers the lighting-effects feed fetched by CategoryPresenter.requestEffects to
 * onEffectsLoaded. The parsed body goes through as is, and it is null for a non-2xx response. A
 * transport or parsing failure also yields null, so the listener cannot tell the two cases apart.
 */
package app.network.presenter;

import app.model.effect.LightingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EffectResponseCallback implements Callback<LightingModel> {
    public final CategoryPresenter presenter;

    public EffectResponseCallback(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<LightingModel> call, Response<LightingModel> response) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onEffectsLoaded(response.body());
    }

    @Override
    public void onFailure(Call<LightingModel> call, Throwable t) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onEffectsLoaded(null);
    }
}
