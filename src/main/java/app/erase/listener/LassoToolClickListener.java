/*
 * Click handler that switches the erase screen to its lasso tool by calling showLassoTool on the
 * activity.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class LassoToolClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public LassoToolClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showLassoTool();
    }
}
