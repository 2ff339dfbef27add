/*
 * Confirms a reset of the erase screen. It drops the edit history, redraws the untouched
 * scaledBitmap and makes a fresh baseBitmap. The undo and redo buttons are then disabled.
 */
package app.erase.listener;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class ResetBitmapDialogListener implements DialogInterface.OnClickListener {

    public final EraseCropActivity activity;

    public ResetBitmapDialogListener(EraseCropActivity eraseCropActivity) {
        this.activity = eraseCropActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.clearHistory();
        // CLEAR mode wipes colour and alpha, so erased areas from earlier edits cannot show
        // through transparent parts of scaledBitmap.
        activity.editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        activity.editCanvas.drawBitmap(activity.scaledBitmap, 0.0F, 0.0F, null);
        Bitmap oldBaseBitmap = activity.baseBitmap;
        // The old base bitmap is recycled before it is replaced, which releases its pixel memory
        // without waiting for garbage collection.
        if (oldBaseBitmap != null) {
            oldBaseBitmap.recycle();
            activity.baseBitmap = null;
        }
        // A mutable copy keeps later edits to baseBitmap from reaching scaledBitmap.
        activity.baseBitmap = activity.scaledBitmap.copy(activity.scaledBitmap.getConfig(), true);
        activity.eraseImageView.invalidate();
        activity.undoButton.setEnabled(false);
        activity.redoButton.setEnabled(false);
        // With isTouchActive false, a tolerance change no longer re-applies an erase to this reset
        // image.
        activity.isTouchActive = false;
    }
}
