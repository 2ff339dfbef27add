/*
 * Click handler that switches the erase screen to the magic-erase tool by calling
 * showMagicEraseTool on the activity.
 */
package app.erase.listener;

import android.view.View;

import com.telrania.mothersday.photoframes.erase.EraseCropActivity;

public class MagicEraseToolClickListener implements View.OnClickListener {

    public final EraseCropActivity activity;

    public MagicEraseToolClickListener(EraseCropActivity eraseCropActivity) {
        activity = eraseCropActivity;
    }

    @Override
    public void onClick(View v) {
        activity.showMagicEraseTool();
    }
}
