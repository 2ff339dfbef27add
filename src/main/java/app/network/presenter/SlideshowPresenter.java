/*
 * Fetches the slideshow bundle in two asynchronous steps. The constructor asks AppXmlLoader for
 * the feed URL of refCode, and SlideshowJsonListener passes that URL to requestSlides.
 * SlideshowResponseCallback then hands the parsed PromoBundle to SlidesListener.
 */
package app.network.presenter;

import app.model.effect.PromoBundle;
import app.network.ApiService;
import app.network.AppXmlLoader;

import com.telrania.mothersday.photoframes.MyApplication;

public class SlideshowPresenter {
    /**
     * Checked for null only when the response arrives, so it may be cleared while the load runs.
     */
    public SlidesListener listener;

    public SlideshowPresenter(SlidesListener listener, int refCode) {
        this.listener = listener;
        loadConfig(refCode);
    }

    public final void loadConfig(int refCode) {
        new AppXmlLoader(refCode, new SlideshowJsonListener(this));
    }

    public final void requestSlides(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getSlides(url).enqueue(new SlideshowResponseCallback(this));
    }

    public interface SlidesListener {
        void onSlidesLoaded(PromoBundle bundle);
    }

    public static SlidesListener getListener(SlideshowPresenter presenter) {
        return presenter.listener;
    }

    public static void loadSlides(SlideshowPresenter presenter, String url) {
        presenter.requestSlides(url);
    }
}
