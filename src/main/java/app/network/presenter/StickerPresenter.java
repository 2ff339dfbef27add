/*
 * Loads either stickers or overlays in two asynchronous steps. The constructor asks AppXmlLoader
 * for the feed URL of refCode, and StickerJsonListener picks the request by category.
 * StickersResponseCallback or CategoriesResponseCallback then passes the parsed model, or null on
 * failure, to the one ResultListener. Because that listener is stored as a raw type, it may
 * receive a StickerModel or an OverlayModel and must tell them apart.
 */
package app.network.presenter;

import app.network.ApiService;
import app.network.AppXmlLoader;

import com.telrania.mothersday.photoframes.MyApplication;

public class StickerPresenter {
    /**
     * Raw ResultListener: the same field receives StickerModel or OverlayModel results, unchecked.
     */
    public ResultListener listener;
    public String category;

    public StickerPresenter(ResultListener listener, int refCode, String category) {
        this.listener = listener;
        this.category = category;
        loadConfig(refCode);
    }

    public static String getCategory(StickerPresenter presenter) {
        return presenter.category;
    }

    public static void loadStickers(StickerPresenter presenter, String url) {
        presenter.requestStickers(url);
    }

    public final void loadConfig(int refCode) {
        new AppXmlLoader(refCode, new StickerJsonListener(this));
    }

    /**
     * Overlays are served as OverlayModel by ApiService.getOverlays.
     */
    public final void requestOverlays(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getOverlays(url).enqueue(new CategoriesResponseCallback(this));
    }

    public final void requestStickers(String url) {
        MyApplication.getRetrofit().create(ApiService.class).getStickers(url).enqueue(new StickersResponseCallback(this));
    }

    /**
     * Generic over the result type, but the presenter never binds T, so onResult's argument is
     * effectively Object.
     */
    public interface ResultListener<T> {
        void onResult(T result);
    }

    public static ResultListener getListener(StickerPresenter presenter) {
        return presenter.listener;
    }

    public static void loadOverlays(StickerPresenter presenter, String url) {
        presenter.requestOverlays(url);
    }
}
