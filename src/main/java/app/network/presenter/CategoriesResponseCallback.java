/*
 * Relays the overlay feed from StickerPresenter.requestOverlays to the presenter's ResultListener.
 * An answered call passes the parsed OverlayModel, which Retrofit leaves null for a non-2xx
 * response. A network or parsing failure passes null, so listeners see null as "no items".
 */
package app.network.presenter;

import app.model.effect.OverlayModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesResponseCallback implements Callback<OverlayModel> {
    public final StickerPresenter presenter;

    public CategoriesResponseCallback(StickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<OverlayModel> call, Response<OverlayModel> response) {
        if (StickerPresenter.getListener(presenter) != null)
            StickerPresenter.getListener(presenter).onResult(response.body());
    }

    @Override
    public void onFailure(Call<OverlayModel> call, Throwable t) {
        if (StickerPresenter.getListener(presenter) != null)
            StickerPresenter.getListener(presenter).onResult(null);
    }
}
