/*
 * Click handler that redoes the last undone edit through the activity's redo method.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class RedoClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public RedoClickListener(EraseCropActivity eraseCropActivity) {
        this.activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.redo();
    }
}
