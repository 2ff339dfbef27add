/*
 * Re-runs a flood erase from the stored seed pixel and then hides the busy overlay. When isDirty
 * is set, it calls revertMagicEraseTop first and clears the flag before filling. The fill and,
 * while a touch is active, the commit and button updates run in one pass. A HideOverlayRunnable is
 * then scheduled 100 ms later.
 */
package app.erase.listener;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class ApplyEraseRunnable implements Runnable {

    public final EraseCropActivity activity;

    public ApplyEraseRunnable(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void run() {
        if (activity.isDirty) {
            // The flag is cleared right after the revert, so a repeated run without a new
            // tolerance change does not revert a second time.
            activity.revertMagicEraseTop();
            activity.isDirty = false;
        }
        // The seed pixel's current colour is the colour to replace, and 0 is the replacement,
        // which as an ARGB int is fully transparent.
        EraseCropActivity.floodFillOn(
                activity,
                activity.editBitmap,
                new Point(activity.seedX, activity.seedY),
                activity.editBitmap.getPixel(activity.seedX, activity.seedY),
                0);
        // The redo buttons and history are only touched when isTouchActive is set, so a run with
        // no active touch changes only the bitmap.
        if (activity.isTouchActive) {
            EraseCropActivity.commitPathOn(activity);
            activity.clearRedoHistory();
            activity.undoButton.setEnabled(true);
            activity.redoButton.setEnabled(false);
        }

        // The Handler is built on the calling thread's looper, so this must run on a thread that
        // has one, such as the UI thread.
        new Handler().postDelayed(new HideOverlayRunnable(this), 100L);
    }
}
