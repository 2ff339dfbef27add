/*
 * Closes a dialog by cancelling it when a dialog button is pressed. It holds no state, so the one
 * shared instance can serve any dialog.
 */
package app.crop;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public static final CancelDialogListener INSTANCE = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
