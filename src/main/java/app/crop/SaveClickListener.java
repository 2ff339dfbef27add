/*
 * Starts finishing the crop when the save control is clicked. A progress dialog is shown first.
 * The cropped bitmap then goes either to the watermark step or straight to saving, depending on
 * the static cropFlag of PhotoSelectionActivity.
 */
package app.crop;

import android.graphics.Bitmap;
import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;
import com.telrania.mothersday.photoframes.frames.PhotoSelectionActivity;

public final class SaveClickListener implements View.OnClickListener {
    public final CustomCropActivity activity;

    public SaveClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        CustomCropActivity.getProgressDialog(this.activity).show();
        // Only a cropFlag of 3 takes the watermark path; every other value saves directly. In both
        // branches the cropped bitmap is read only after the presenter check passes.
        if (PhotoSelectionActivity.cropFlag == 3) {
            CropProcessor presenter = CustomCropActivity.getPresenter(this.activity);
            if (presenter != null) {
                Bitmap croppedImage = CustomCropActivity.getCropView(this.activity).getCroppedImage();
                presenter.processImage(croppedImage, this.activity);
            }
        } else {
            CropProcessor presenter = CustomCropActivity.getPresenter(this.activity);
            if (presenter != null) {
                presenter.saveImage(CustomCropActivity.getCropView(this.activity).getCroppedImage(), this.activity);
            }
        }

    }

}
