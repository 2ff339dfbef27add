/*
 * Rotates the crop view's image by -90 degrees on each click. This is the opposite turn to the +90
 * used by RotateRightClickListener.
 */
package app.crop;

import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class RotateLeftClickListener implements View.OnClickListener {
    public final CustomCropActivity activity;

    public RotateLeftClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CustomCropActivity.getCropView(this.activity).rotateImage(-90);
    }

}
