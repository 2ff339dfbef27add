/*
 * Forwards a click on the crop screen's back control to the activity's own back handling, so the
 * button acts like the system back key.
 */
package app.crop;

import android.view.View;

import com.telrania.mothersday.photoframes.crop.CustomCropActivity;

public final class BackClickListener implements View.OnClickListener {

    public final CustomCropActivity activity;

    public BackClickListener(CustomCropActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.onBackPressed();
    }

}
