package com.telrania.mothersday.photoframes.bordereffect;

import android.view.View;

/**
 * Removes the placed item of the current mode (the border, or the bokeh/lighting layer) and the
 * blend controls that went with it.
 */
public final class DeleteFrameListener implements View.OnClickListener {
    public final BorderEffectActivity activity;

    public DeleteFrameListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BorderEffectActivity.isBorderMode(activity)) {
            // In border mode the frame view stays in the layout and only loses its image.
            BorderEffectActivity.getFrameImageView(activity).setImageDrawable(null);
        } else if (BorderEffectActivity.isBokehMode(activity) || BorderEffectActivity.isLightingMode(activity)) {
            // The top layer leaves rl3, so its parent is null and FrameClickListener adds it back
            // on the next tap.
            BorderEffectActivity.getRl3(activity).removeView(BorderEffectActivity.getTopImageView(activity));
        }
        // The path is cleared and the blend controls are hidden in every mode, even when nothing
        // was removed.
        BorderEffectActivity.setFramePath(activity, null);
        BorderEffectActivity.getBlendIb(activity).setVisibility(View.GONE);
        BorderEffectActivity.accessHideView(activity, BorderEffectActivity.getBlendSeekLayout(activity));
    }
}
