/*
 * Delivers the sticker feed from StickerPresenter.requestStickers to the presenter's
 * ResultListener. The parsed StickerModel goes through as is, and it is null for a non-2xx
 * response. A transport or parsing failure also yields null, so listeners see null as "no items".
 */
package app.network.presenter;

import app.model.effect.StickerModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StickersResponseCallback implements Callback<StickerModel> {
    public final StickerPresenter presenter;

    public StickersResponseCallback(StickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<StickerModel> call, Response<StickerModel> response) {
        if (StickerPresenter.getListener(presenter) != null)
            StickerPresenter.getListener(presenter).onResult(response.body());
    }

    @Override
    public void onFailure(Call<StickerModel> call, Throwable t) {
        if (StickerPresenter.getListener(presenter) != null)
            StickerPresenter.getListener(presenter).onResult(null);
    }
}
