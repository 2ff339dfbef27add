package com.telrania.mothersday.photoframes.bordereffect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Draws the picture container as it is shown and hands it to the presenter to save.
 */
public final class DoneListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public DoneListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final RelativeLayout container = BorderEffectActivity.getRlContainer(activity);
        // Sized by the container on screen, not by the photo. A 1080 x 1080 container gives
        // 1,166,400 ARGB_8888 pixels, 4,665,600 bytes. The container must be laid out first: a
        // width or height of 0 makes createBitmap throw.
        final Bitmap picture = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws every child as displayed, with its alpha and moved top layer.
        container.draw(new Canvas(picture));
        BorderEffectActivity.getPresenter(activity).saveImage(picture);
    }
}
