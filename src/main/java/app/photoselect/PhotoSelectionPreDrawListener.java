/*
 * Sizes the photo preview on PhotoSelectionActivity once its width is known. Just before the first
 * draw it records the measured width, derives the new size from it, and applies that size as
 * LinearLayout params. The listener removes itself first, so the relayout caused by the new params
 * does not run this again on every later frame.
 */
package app.photoselect;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;

public class PhotoSelectionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PhotoSelectionActivity activity;

    public PhotoSelectionPreDrawListener(PhotoSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        PhotoSelectionActivity.getPreviewImage(activity).getViewTreeObserver().removeOnPreDrawListener(this);
        PhotoSelectionActivity.setMeasuredPreviewWidth(activity, PhotoSelectionActivity.getPreviewImage(activity).getMeasuredWidth());
        // both derived sizes are three quarters of the measured width
        PhotoSelectionActivity.setPreviewWidth(activity, (int) (PhotoSelectionActivity.getMeasuredPreviewWidth(activity) * .75));
        // Example: a measured width of 1080 gives 810 for both sizes; the int cast drops
        // fractions, so 1081 (810.75) also gives 810.
        PhotoSelectionActivity.setPreviewHeight(activity, (int) (PhotoSelectionActivity.getMeasuredPreviewWidth(activity) * .75));
        // LinearLayout params only take effect if the preview's parent is a LinearLayout.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(PhotoSelectionActivity.getPreviewWidth(activity), PhotoSelectionActivity.getPreviewHeight(activity));
        PhotoSelectionActivity.getPreviewImage(activity).setLayoutParams(previewParams);
        // Returning true lets this draw pass go ahead with the new params.
        return true;
    }
}
