/*
 * Delivers the border themes feed from CategoryPresenter.requestThemes to onThemesLoaded. The
 * parsed BorderModel goes through as is, and it is null for a non-2xx response. A transport or
 * parsing failure also yields null, so both cases look the same.
 */
package app.network.presenter;

import app.model.effect.BorderModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ThemeResponseCallback implements Callback<BorderModel> {
    public final CategoryPresenter presenter;

    public ThemeResponseCallback(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BorderModel> call, Response<BorderModel> response) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onThemesLoaded(response.body());
    }

    @Override
    public void onFailure(Call<BorderModel> call, Throwable t) {
        if (CategoryPresenter.getListener(presenter) != null)
            CategoryPresenter.getListener(presenter).onThemesLoaded(null);
    }
}
