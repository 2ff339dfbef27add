/*
 * Fetches sticker and overlay data for the editor and saves bitmaps, reporting each outcome to a
 * StickerLoaderCallback. Constructing it also requests the sticker and overlay category lists.
 * loadItems fetches one category's items, and saveBitmap runs a background save. Every result
 * handler checks callback for null when it fires, so clearing that field stops further results
 * from being delivered.
 */
package app.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import app.images.SaveBitmapTask;
import app.model.effect.CategoryModel;
import app.network.presenter.LightingPresenter;
import app.network.presenter.StickerPresenter;

public class StickerLoader {
    public Context context;
    public StickerLoaderCallback callback;
    public SaveBitmapTask saveTask;

    /**
     * The two category requests are made from the constructor, so callback should be set by then.
     * Results that arrive later go to whatever callback holds at that moment.
     */
    public StickerLoader(Context context, StickerLoaderCallback callback) {
        this.context = context;
        this.callback = callback;
        this.loadStickers();
        this.loadOverlays();
    }

    /**
     * Only the latest save task is tracked, because saveBitmap overwrites saveTask on each call.
     */
    public void cancelTask() {
        if (this.saveTask != null) {
            if (!this.saveTask.isCancelled()) {
                this.saveTask.cancel(true);
            }
        }

    }

    /**
     * type is compared with "stickers", ignoring case, to choose the progress text; any other
     * value shows the overlays text. A null type throws here only when a callback is set.
     */
    public void loadItems(int categoryId, final String type) {
        if (this.callback != null) {
            StickerLoaderCallback current = this.callback;

            String message;
            if (type.equalsIgnoreCase("stickers")) {
                message = "loading stickers...";
            } else {
                message = "loading overlays...";
            }

            current.showProgressMessage(message);
        }

        // The raw result object goes to onItemsLoaded, and then onLoadFinished is called. Each
        // call is skipped if callback has become null.
        new StickerPresenter((new StickerPresenter.ResultListener() {
            @Override
            public void onResult(Object items) {
                if (callback != null) {
                    (callback).onItemsLoaded(items);
                }

                if (callback != null) {
                    (callback).onLoadFinished();
                }

            }
        }), categoryId, type);
    }

    public void saveBitmap(Bitmap bitmap) {
        // The save task's result string is forwarded to onImageSaved.
        this.saveTask = new SaveBitmapTask(this.context, new SaveBitmapTask.SaveListener() {
            @Override
            public void onSaved(String result) {
                if (callback != null) {
                    (callback).onImageSaved(result);
                }

            }

        });
        this.saveTask.execute(new Bitmap[]{bitmap});

    }

    /**
     * Requests the category list with the fixed number 270 and hands the model to
     * onOverlaysLoaded.
     */
    public final void loadOverlays() {
        new LightingPresenter((new LightingPresenter.LightingListener() {
            @Override
            public void onLightingLoaded(CategoryModel model) {
                // The category count is logged at error level before delivery. This means the
                // model and its category list must not be null here.
                Log.e("Size", model.getCategories().size() + "");
                if (callback != null) {
                    (callback).onOverlaysLoaded(model);
                }

            }
        }), 270);
    }

    /**
     * Makes the same request as loadOverlays but with 201, and delivers the model to
     * onStickersLoaded instead.
     */
    public final void loadStickers() {
        new LightingPresenter((new LightingPresenter.LightingListener() {
            @Override
            public void onLightingLoaded(CategoryModel model) {
                Log.e("Size", model.getCategories().size() + "");
                if (callback != null) {
                    (callback).onStickersLoaded(model);
                }

            }
        }), 201);
    }

    /**
     * The item type T is raw where it is used, so onItemsLoaded gets the plain result object (a
     * StickerModel or an OverlayModel).
     */
    public interface StickerLoaderCallback<T> {
        void onImageSaved(String result);

        void onLoadFinished();

        /**
         * Receives the result of loadItems; onLoadFinished is called right after it, from the same
         * handler.
         */
        void onItemsLoaded(T items);

        void onStickersLoaded(CategoryModel model);

        void onOverlaysLoaded(CategoryModel model);

        /**
         * Called by loadItems before its request is made, with text chosen from the type.
         */
        void showProgressMessage(String message);
    }

}
