/*
 * Click handler that asks the activity to show its reset confirmation dialog.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class ResetClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public ResetClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showResetDialog();
    }
}
