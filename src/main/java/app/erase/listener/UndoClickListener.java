/*
 * Click handler that reverts the last edit through the activity's undo method.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class UndoClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public UndoClickListener(EraseCropActivity eraseCropActivity) {
        this.activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.undo();
    }

}
