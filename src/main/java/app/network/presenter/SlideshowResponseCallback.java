/*
 * Passes the slideshow bundle from SlideshowPresenter.requestSlides to onSlidesLoaded when the
 * server answers, with a null body for a non-2xx response. Only an answered call reaches the
 * listener.
 */
package app.network.presenter;

import app.model.effect.PromoBundle;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SlideshowResponseCallback implements Callback<PromoBundle> {
    public final SlideshowPresenter presenter;

    public SlideshowResponseCallback(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<PromoBundle> call, Response<PromoBundle> response) {
        if (SlideshowPresenter.getListener(presenter) != null)
            SlideshowPresenter.getListener(presenter).onSlidesLoaded(response.body());
    }

    @Override
    public void onFailure(Call<PromoBundle> call, Throwable t) {

    }
}
