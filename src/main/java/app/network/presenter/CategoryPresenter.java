/*
 * Loads one content category, borders, bokeh or lighting, in two asynchronous steps. The
 * constructor asks AppXmlLoader for the feed URL of refCode, and CategoryJsonListener then calls
 * the matching request method. A response callback finally hands the parsed model, or null on
 * failure, to CategoryListener. The static accessors give those helper classes access to the
 * listener and the category.
 */
package app.network.presenter;

import app.model.effect.BokehModel;
import app.model.effect.BorderModel;
import app.model.effect.LightingModel;
import app.network.ApiService;
import app.network.AppXmlLoader;

import com.telrania.mothersday.photoframes.MyApplication;

public class CategoryPresenter {
    /**
     * Read when each result arrives, so clearing it to null beforehand drops the result.
     */
    public CategoryListener listener;
    /**
     * Compared ignoring case against "borders", "bokeh" and "lighting"; other values load nothing.
     */
    public String category;

    public CategoryPresenter(CategoryListener listener, String category, int refCode) {
        this.listener = listener;
        this.category = category;
        loadConfig(refCode);
    }

    public static String getCategory(CategoryPresenter presenter) {
        return presenter.category;
    }

    public final void loadConfig(int refCode) {
        new AppXmlLoader(refCode, new CategoryJsonListener(this));
    }

    public final void requestFrames(String url) {
        // Each request creates a new ApiService proxy from the shared Retrofit instance; enqueue
        // runs it asynchronously and reports to the callback object.
        MyApplication.getRetrofit().create(ApiService.class).getFrames(url).enqueue(new FrameResponseCallback(this));
    }

    public final void requestThemes(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getThemes(url).enqueue(new ThemeResponseCallback(this));
    }

    public final void requestEffects(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getEffects(url).enqueue(new EffectResponseCallback(this));
    }

    /**
     * Each method can receive null, either because the request failed or because no feed URL was
     * found, so implementations must handle null.
     */
    public interface CategoryListener {
        void onThemesLoaded(BorderModel model);
        void onFramesLoaded(BokehModel model);
        void onEffectsLoaded(LightingModel model);
    }

    public static void loadThemes(CategoryPresenter presenter, String url) {
        presenter.requestThemes(url);
    }

    public static CategoryListener getListener(CategoryPresenter presenter) {
        return presenter.listener;
    }

    public static void loadFrames(CategoryPresenter presenter, String url) {
        presenter.requestFrames(url);
    }

    public static void loadEffects(CategoryPresenter presenter, String url) {
        presenter.requestEffects(url);
    }
}
