/*
 * Click handler that switches the erase screen to its restore tool by calling showRestoreTool on
 * the activity.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class RestoreToolClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public RestoreToolClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showRestoreTool();
    }
}
