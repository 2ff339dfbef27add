package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

/**
 * Turns on the activity's move mode, where the image pans and zooms.
 */
public class FillTouchClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public FillTouchClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.enableMoveMode();
    }
}
