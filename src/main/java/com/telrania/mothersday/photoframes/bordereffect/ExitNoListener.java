package com.telrania.mothersday.photoframes.bordereffect;

import android.content.DialogInterface;

/**
 * "No" in the exit dialog only closes the dialog. It keeps no state, so one instance serves.
 */
public final class ExitNoListener implements DialogInterface.OnClickListener {
    public static final ExitNoListener INSTANCE = new ExitNoListener();

    private ExitNoListener() {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog goes away; the screen and its edits stay as they were.
        dialog.dismiss();
    }
}
