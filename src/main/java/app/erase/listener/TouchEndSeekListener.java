/*
 * Re-applies a colour-based erase when the user lets go of the tolerance seek bar, and only in
 * fill mode 3 or magic-erase mode 4. The new tolerance is stored first. An erase is redone only
 * while isTouchActive holds.
 */
package app.erase.listener;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class TouchEndSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final EraseCropActivity activity;

    public TouchEndSeekListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) { }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if ((activity.toolMode != 3) && (activity.toolMode != 4)) return;

        // The tolerance is saved even with no active touch. A later magic-erase tap still resets
        // it to 25.
        activity.colorTolerance = seekBar.getProgress();

        if (!activity.isTouchActive) return;

        if (activity.toolMode == 4) {
            // isDirty makes the next ApplyEraseRunnable revert the previous magic-erase result
            // before it fills with the new tolerance.
            activity.isDirty = true;
            EraseCropActivity.beginProcessingOn(activity);
        } else if (activity.toolMode == 3) {
            Bitmap editBitmap = activity.editBitmap;
            // In fill mode, every pixel that matches the seed pixel's colour is replaced with 0,
            // which is transparent.
            activity.replaceColorGlobally(editBitmap, editBitmap.getPixel(activity.seedX, activity.seedY), 0);
        }
    }
}
