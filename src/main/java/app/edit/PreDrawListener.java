/*
 * Removes itself from the sticker view's tree observer on its first pre-draw call, so it runs only
 * once; returning true lets that draw go ahead.
 */
package app.edit;

import android.view.ViewTreeObserver;

import com.telrania.mothersday.photoframes.edit.EditActivity;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final EditActivity activity;

    public PreDrawListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        EditActivity.getStickerView(this.activity).getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

}
