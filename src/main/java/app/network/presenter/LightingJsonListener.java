/*
 * Passes the feed URL that AppXmlLoader resolved for a LightingPresenter on to its category-list
 * request; the refCode argument is not used.
 */
package app.network.presenter;

import app.network.AppXmlLoader;

public class LightingJsonListener implements AppXmlLoader.JsonLoadCallback {
    public final LightingPresenter presenter;

    public LightingJsonListener(LightingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonUrl(String url, int refCode) {
        LightingPresenter.loadLighting(presenter, url);
    }

    @Override
    public void onError(String warning) {

    }
}
