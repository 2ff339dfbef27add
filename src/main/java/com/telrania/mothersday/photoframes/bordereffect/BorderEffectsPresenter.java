package com.telrania.mothersday.photoframes.bordereffect;

import android.content.Context;
import android.graphics.Bitmap;

import app.images.SaveBitmapTask;
import app.model.effect.BokehModel;
import app.model.effect.BorderModel;
import app.model.effect.LightingModel;
import app.network.presenter.CategoryPresenter;

/**
 * Loads the border, bokeh and lighting lists of the Border Effect screen and saves its finished
 * picture, reporting back through BorderEffectsView until detach is called.
 */
public final class BorderEffectsPresenter implements CategoryPresenter.CategoryListener {

    /** refCodes of the AppXML rows that hold each category's JSON. */
    public static final int REF_CODE_BORDERS = 301;
    public static final int REF_CODE_BOKEH = 302;
    public static final int REF_CODE_LIGHTING = 303;

    public final Context context;
    public BorderEffectsView view;
    public SaveBitmapTask saveTask;

    public BorderEffectsPresenter(Context context, BorderEffectsView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * category is "borders", "bokeh" or "lighting"; the result arrives in the matching show...Data
     * method of the view.
     */
    public final void loadItems(String category) {
        final int refCode;
        // category must not be null. Anything other than borders or bokeh, a misspelling included,
        // loads the lighting row 303.
        if (category.equalsIgnoreCase("borders")) {
            refCode = REF_CODE_BORDERS;
        } else if (category.equalsIgnoreCase("bokeh")) {
            refCode = REF_CODE_BOKEH;
        } else {
            refCode = REF_CODE_LIGHTING;
        }

        // Each on...Loaded callback hides this progress again.
        view.showProgress("loading " + category + "...");
        // The CategoryPresenter is not kept; its results arrive through the CategoryListener
        // methods below.
        new CategoryPresenter(this, category, refCode);
    }

    @Override
    public void onThemesLoaded(BorderModel model) {
        // view is null after detach, so a result that arrives late is dropped.
        if (view != null) {
            view.hideProgress();
            view.showBorderData(model);
        }
    }

    @Override
    public void onFramesLoaded(BokehModel model) {
        if (view != null) {
            view.hideProgress();
            view.showBokehData(model);
        }
    }

    @Override
    public void onEffectsLoaded(LightingModel model) {
        if (view != null) {
            view.hideProgress();
            view.showLightingData(model);
        }
    }

    /**
     * Saves the picture in the background; the saved file's path goes to showInterstitial.
     */
    public final void saveImage(Bitmap bitmap) {
        // view is used without a null check here, so call this only while attached.
        view.showProgress("saving image...");
        saveTask = new SaveBitmapTask(context, new SaveBitmapTask.SaveListener() {
            @Override
            public void onSaved(String path) {
                if (view != null) {
                    view.hideProgress();
                    view.showInterstitial(path);
                }
            }
        });
        // Only the latest task is kept in saveTask, and detach cancels only that one.
        saveTask.execute(bitmap);
    }

    /**
     * Call when the screen goes away: no later result reaches it, and a running save is
     * cancelled.
     */
    public final void detach() {
        // Cleared first, so an onSaved that still runs finds no view and does nothing.
        view = null;
        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }

    public interface BorderEffectsView {
        void showInterstitial(String imagePath);

        void showBorderData(BorderModel data);

        void showBokehData(BokehModel data);

        void showLightingData(LightingModel data);

        void showProgress(String message);

        void hideProgress();
    }
}
