package com.telrania.mothersday.photoframes.bordereffect;

import android.widget.SeekBar;

/**
 * The blend bar sets how opaque the placed item is: the border in border mode, otherwise the
 * bokeh or lighting layer. 255 is fully opaque.
 */
public final class BlendSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final BorderEffectActivity activity;

    public BlendSeekListener(BorderEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Border mode is checked first. With no mode set, moving the bar changes nothing.
        if (BorderEffectActivity.isBorderMode(activity)) {
            // progress goes straight into setImageAlpha, so the bar's range must be 0 to 255; 128
            // shows the layer about half see-through. fromUser is not checked, so setting progress
            // in code also changes the alpha.
            BorderEffectActivity.getFrameImageView(activity).setImageAlpha(progress);
        } else if (BorderEffectActivity.isBokehMode(activity) || BorderEffectActivity.isLightingMode(activity)) {
            BorderEffectActivity.getTopImageView(activity).setImageAlpha(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
