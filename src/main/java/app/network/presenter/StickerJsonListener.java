package app.network.presenter;

import app.network.AppXmlLoader;

/**
 * The category "stickers" in any case loads stickers; every other value loads overlays.
 */
public class StickerJsonListener implements AppXmlLoader.JsonLoadCallback {
    public final StickerPresenter presenter;

    public StickerJsonListener(StickerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonUrl(String url, int refCode) {
        if (StickerPresenter.getCategory(presenter).equalsIgnoreCase("stickers"))
            StickerPresenter.loadStickers(presenter, url);
        else
            StickerPresenter.loadOverlays(presenter, url);
    }

    /**
     * No feed for this category: the listener gets no items (null, as for an error response), so
     * the screen can close its "loading" dialog.
     */
    @Override
    public void onError(String warning) {
        if (StickerPresenter.getListener(presenter) != null)
            StickerPresenter.getListener(presenter).onResult(null);
    }
}
