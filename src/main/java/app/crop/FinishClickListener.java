/*
 * Closes the crop activity when the attached dialog button is pressed; the dialog and the button
 * index are not examined.
 */
package app.crop;

import android.content.DialogInterface;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {

    public final CustomCropActivity activity;

    public FinishClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }

}
