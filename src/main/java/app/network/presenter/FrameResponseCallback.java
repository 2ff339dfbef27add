/*
 * Delivers the bokeh frames feed fetched by CategoryPresenter.requestFrames to onFramesLoaded. The
 * parsed body goes through as is, and it is null for a non-2xx response. A transport or parsing
 * failure also yields null, so both cases look the same.
 */
package app.network.presenter;

import app.model.effect.BokehModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FrameResponseCallback implements Callback<BokehModel> {
    public final CategoryPresenter presenter;

    public FrameResponseCallback(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BokehModel> call, Response<BokehModel> response) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onFramesLoaded(response.body());
    }

    @Override
    public void onFailure(Call<BokehModel> call, Throwable t) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onFramesLoaded(null);
    }
}
