/*
 * Fetches a category list in two asynchronous steps. The constructor asks AppXmlLoader for the
 * feed URL of refCode, and LightingJsonListener passes that URL to requestLighting.
 * LightingResponseCallback then hands the parsed CategoryModel to LightingListener.
 */
package app.network.presenter;

import app.model.effect.CategoryModel;
import app.network.ApiService;
import app.network.AppXmlLoader;

import com.telrania.mothersday.photoframes.MyApplication;

public class LightingPresenter {
    /**
     * Checked for null only when the response arrives, so it may be cleared while the load runs.
     */
    public LightingListener listener;

    public LightingPresenter(LightingListener listener, int refCode) {
        this.listener = listener;
        loadConfig(refCode);
    }

    public final void loadConfig(int refCode) {
        new AppXmlLoader(refCode, new LightingJsonListener(this));
    }

    public final void requestLighting(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getCategoryList(url).enqueue(new LightingResponseCallback(this));
    }

    public interface LightingListener {
        void onLightingLoaded(CategoryModel model);
    }

    public static LightingListener getListener(LightingPresenter presenter) {
        return presenter.listener;
    }

    public static void loadLighting(LightingPresenter presenter, String url) {
        presenter.requestLighting(url);
    }
}
