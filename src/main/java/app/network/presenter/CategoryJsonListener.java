/*
 * Chooses which feed a CategoryPresenter fetches once AppXmlLoader has resolved its JSON URL. The
 * category is compared ignoring case: "borders" requests themes, "bokeh" frames and "lighting"
 * effects. Any other category matches no branch on success or on error, so its listener is never
 * called.
 */
package app.network.presenter;

import app.network.AppXmlLoader;

public class CategoryJsonListener implements AppXmlLoader.JsonLoadCallback {
    public final CategoryPresenter presenter;

    public CategoryJsonListener(CategoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onJsonUrl(String url, int refCode) {
        // Example: a category of "Bokeh" fails the first test, matches the second and requests a
        // BokehModel from the resolved URL.
        if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("borders"))
            CategoryPresenter.loadThemes(presenter, url);
        else if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("bokeh"))
            CategoryPresenter.loadFrames(presenter, url);
        else if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("lighting"))
            CategoryPresenter.loadEffects(presenter, url);
    }

    /**
     * No feed for this category: its listener method gets no items (null, as for a failed
     * request), so the screen can close its "loading" dialog.
     */
    @Override
    public void onError(String message) {
        // Without a listener there is nobody to tell, so an error ends the chain here.
        if (CategoryPresenter.getListener(presenter) == null)
            return;
        if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("borders"))
            CategoryPresenter.getListener(presenter).onThemesLoaded(null);
        else if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("bokeh"))
            CategoryPresenter.getListener(presenter).onFramesLoaded(null);
        else if (CategoryPresenter.getCategory(presenter).equalsIgnoreCase("lighting"))
            CategoryPresenter.getListener(presenter).onEffectsLoaded(null);
    }
}
