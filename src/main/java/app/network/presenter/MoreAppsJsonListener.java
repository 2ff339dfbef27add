/*
 * Passes the feed URL that AppXmlLoader resolved for a MoreAppsPresenter on to its more-apps
 * request; the refCode argument is not used.
 */
package app.network.presenter;

import app.network.AppXmlLoader;

public class MoreAppsJsonListener implements AppXmlLoader.JsonLoadCallback {
    public final MoreAppsPresenter presenter;

    public MoreAppsJsonListener(MoreAppsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonUrl(String url, int refCode) {
        MoreAppsPresenter.loadMoreApps(presenter, url);
    }

    @Override
    public void onError(String warning) {

    }
}
