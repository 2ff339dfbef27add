/*
 * Rotates the crop view's image by +90 degrees on each click. This is the opposite turn to the -90
 * used by RotateLeftClickListener.
 */
package app.crop;

import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class RotateRightClickListener implements View.OnClickListener {
    public final CustomCropActivity activity;

    public RotateRightClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CustomCropActivity.getCropView(this.activity).rotateImage(90);
    }

}
