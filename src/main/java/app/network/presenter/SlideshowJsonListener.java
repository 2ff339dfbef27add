/*
 * Passes the feed URL that AppXmlLoader resolved for a SlideshowPresenter on to its slides
 * request; the refCode argument is not used.
 */
package app.network.presenter;

import app.network.AppXmlLoader;

public class SlideshowJsonListener implements AppXmlLoader.JsonLoadCallback {
    public final SlideshowPresenter presenter;

    public SlideshowJsonListener(SlideshowPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonUrl(String url, int refCode) {
        SlideshowPresenter.loadSlides(presenter, url);
    }

    @Override
    public void onError(String warning) {

    }
}
