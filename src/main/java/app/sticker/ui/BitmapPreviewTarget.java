/*
 * Picasso load target that hands a fully loaded bitmap to the owning ThumbnailAdapter's selection
 * listener. Failures and the preparing state are ignored, so a failed load produces no callback at
 * all.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class BitmapPreviewTarget implements Target {

    public final ThumbnailAdapter adapter;

    public BitmapPreviewTarget(ThumbnailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The adapter creates this target only when its listener is non-null, so the listener is
        // set here.
        ThumbnailAdapter.getListener(adapter).onBitmapSelected(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {}

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {}

}
