/*
 * Click handler that switches the erase screen to its erase tool by calling showEraseTool on the
 * activity.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class EraseToolClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public EraseToolClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showEraseTool();
    }
}
