/*
 * Dialog button handler bound to one activity; pressing it ends that activity.
 */
package com.telrania.mothersday.photoframes.bordereffect;

import android.content.DialogInterface;

/**
 * "Yes" in the exit dialog closes the screen.
 */
public final class ExitYesListener implements DialogInterface.OnClickListener {
    public final BorderEffectActivity activity;

    public ExitYesListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before finish so it closes together with the screen.
        dialog.dismiss();
        activity.finish();
    }
}
