/*
 * Resets the crop view's selection rectangle on each click. The crop view is read from the
 * activity at click time instead of being held by this listener.
 */
package app.crop;

import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class ResetCropClickListener implements View.OnClickListener {
    public final CustomCropActivity activity;

    public ResetCropClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CustomCropActivity.getCropView(this.activity).resetCropRect();
    }

}
