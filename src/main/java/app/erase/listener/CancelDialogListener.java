/*
 * Dialog button handler that only cancels the dialog it belongs to, leaving the image and history
 * as they were.
 */
package app.erase.listener;

import android.content.DialogInterface;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final EraseCropActivity activity;

    public CancelDialogListener(EraseCropActivity eraseCropActivity) {
        this.activity = eraseCropActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
